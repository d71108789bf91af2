/*
 * Builds an editable health-record form from a HealthDoc and collects the answers into a
 * SaveHealthDoc request for one patient. initView walks every element of the document and each of
 * its form items, and inflates a text box, a multi-select tag row, a single-select tag row or a
 * tag row with a text box, chosen by the item's input type, then stacks them in one container.
 * Prefilled text and options flagged isSelect are written into the shared items list while the
 * rows are built. Each widget's listeners later edit the same list, finding an entry by elementId
 * and a child inside it by formId, and creating either when missing. The save button attaches that
 * list to the request and hands it to the injected presenter, and the success callback passes
 * control on to setOther.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.HealthDoc;
import net.fenriza.chengdutkt.entity.SaveHealthDoc;
import net.fenriza.chengdutkt.enums.InputType;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class HealthDocEditActivity extends BaseActivity implements HealthDocEditContract.View {

    public static final String HEALTHDOC = "healthdoc";
    /**
     * Extra key for the patient id string that getinstance writes alongside the document.
     */
    public static final String PATIENTID = "patientId";

    /**
     * Builds the launch Intent with the document under HEALTHDOC and the patient id under
     * PATIENTID. Passing HealthDoc to putExtra compiles only because it is one of the Parcelable
     * or Serializable types Intent accepts. A null patientId is stored as a null string extra
     * rather than left out.
     */
    public static Intent getinstance(Context activity, HealthDoc healthDoc,String patientId) {
        Intent intent = new Intent(activity, HealthDocEditActivity.class);
        intent.putExtra(HEALTHDOC, healthDoc);
        intent.putExtra(PATIENTID,patientId);
        return intent;
    }

    /**
     * Container that receives one inflated row per handled form item, in the order the document
     * lists elements and their form items.
     */
    private LinearLayout healthdoclayout;
    private TextView healthdoctip;
    /**
     * Source document whose elements and form items drive every row built by initView; it must
     * hold a value before initView runs, because initView calls getItems on it straight away.
     */
    HealthDoc healthDoc;
    /**
     * Patient id copied into the save request at the moment initView creates that request.
     */
    String patientId;
    /**
     * Request sent on save. It is created in initView with the patient id, and its item list is
     * filled only when the save button is pressed.
     */
    private SaveHealthDoc mSaveHealthDoc;
    /**
     * Answers collected so far, one entry per elementId, each holding one child per formId with
     * typed text and/or a list of chosen option ids. Entries are added only after a lookup by
     * elementId finds none, so the list keeps at most one entry per element.
     */
    private ArrayList<SaveHealthDoc.ItemsBean> items;

    /**
     * Contract callback from the presenter side; it does nothing but delegate to setOther.
     */
    @Override
    public void success() {
      setOther();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView because initView looks up views in it, and initView
        // runs before the title bar is set up, so mSaveHealthDoc and items already exist when the
        // save button can first be pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healtdocedit);
        initView();
        initBackTitle("基本健康信息").setRightText("保存").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The same items list object that the listeners keep editing is attached on
                    // every click, so each save sends the latest answers rather than a snapshot
                    // from an earlier moment.
                    mSaveHealthDoc.setItems(items);
                    presenter.saveHealthDoc(mSaveHealthDoc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the request and the items list, then builds one row per form item and registers the
     * listeners that keep items in step with what the user enters. Rows whose input type matches
     * none of the four branches are skipped and leave no entry.
     */
    private void initView() {
        // One LayoutParams object with a top margin is shared by every row after the first, so
        // rows are spaced apart while the first sits flush at the top of the container.
        LinearLayout.LayoutParams layoutParamsNotTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsNotTop.setMargins(0, Utils.dip2px(this,15), 0, 0);

        // The request and the list are created before any row, because the seeding steps below add
        // to items straight away.
        mSaveHealthDoc = new SaveHealthDoc();
        mSaveHealthDoc.setPatientId(patientId);
        items = new ArrayList<>();

        healthdoclayout = findViewById(R.id.health_doc_layout);
        healthdoctip = findViewById(R.id.health_doc_tip);

        // Both loops capture item and elementItem as finals, so each listener created inside keeps
        // the element and form item of its own row.
        for (final HealthDoc.ItemsBean item : healthDoc.getItems()) {
            for (final HealthDoc.ItemsBean.ElementItemsBean elementItem : item.getElementItems()) {
                if (elementItem.getInputType() == InputType.TEXT.type) {
                    View view = View.inflate(this, R.layout.health_doc_text, null);
                    TextView textView = view.findViewById(R.id.health_doc_desc);
                    textView.setText(elementItem.getFormName());
                    final EditText editText = view.findViewById(R.id.health_doc_text);
                    editText.setHint(elementItem.getTextShowDesc());
                    // Only non-empty prefilled text is seeded; a blank field starts with no stored
                    // child until the user types into it.
                    if (!StringUtils.isEmpty(elementItem.getFieldInputText())) {
                        editText.setText(elementItem.getFieldInputText());
                        // These stay null when the lookup below finds nothing, and the null checks
                        // after it replace them with fresh objects.
                        List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                        SaveHealthDoc.ItemsBean _item = null;
                        SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                        // Finds the entry for this element and, inside it, the child for this form
                        // item; if several children share the formId, the last one wins.
                        for (SaveHealthDoc.ItemsBean itemsBean : items) {
                            if (itemsBean.getElementId() == item.getElementId()) {
                                _item = itemsBean;
                                childItems = itemsBean.getItems();
                                for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                    if (childItem.getFormId() == elementItem.getFormId()) {
                                        _childItemsBean = childItem;
                                    }
                                }
                            }
                        }
                        if (childItems == null) {
                            childItems = new ArrayList<>();
                        }
                        if (_item == null) {
                            _item = new SaveHealthDoc.ItemsBean();
                        }

                        if (_childItemsBean == null) {
                            _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                        }
                        // A child found by the lookup is already in the list, so contains stops it
                        // from being added a second time, while a freshly created child is
                        // appended.
                        if (!childItems.contains(_childItemsBean))
                            childItems.add(_childItemsBean);

                        _childItemsBean.setFormId(elementItem.getFormId());
                        _childItemsBean.setFieldInputText(elementItem.getFieldInputText());
                        _item.setItems(childItems);
                        // The elementId is set on every pass, which is what lets later lookups
                        // find a newly created entry.
                        _item.setElementId(item.getElementId());
                        if (!items.contains(_item))
                            items.add(_item);
                    }


                    // The watcher is attached after the seeding setText, so filling in the
                    // prefilled text does not run afterTextChanged.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Starts from a new entry and child list, which are used only when no
                            // entry for this element exists yet.
                            boolean itemiscontain = false;
                            List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = new ArrayList<SaveHealthDoc.ItemsBean.ChildItemsBean>();
                            SaveHealthDoc.ItemsBean _item = new SaveHealthDoc.ItemsBean();

                            // Stops at the first entry whose elementId matches; the flag ends true
                            // only when the loop breaks on such a match.
                            for (SaveHealthDoc.ItemsBean itemsBean : items) {
                                if (itemsBean.getElementId() == item.getElementId()) {
                                    itemiscontain = true;
                                    _item = itemsBean;
                                    break;
                                }else {
                                    itemiscontain = false;
                                }
                            }
                            // An existing entry keeps its other children, and the child for this
                            // form item is updated or added. Otherwise a new entry is added holding
                            // a single child with the current text.
                            if (itemiscontain) {
                                SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                                childItems = _item.getItems();
                                for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : childItems) {
                                    if (childItem.getFormId() == elementItem.getFormId()) {
                                        _childItemsBean = childItem;
                                    }
                                }
                                _childItemsBean.setFormId(elementItem.getFormId());
                                // Text is stored exactly as typed, so erasing the field leaves an
                                // empty string in the child rather than removing the child or the
                                // entry.
                                _childItemsBean.setFieldInputText(editable.toString());
                                if (!childItems.contains(_childItemsBean))
                                    childItems.add(_childItemsBean);
                                _item.setItems(childItems);
                            }else {
                                SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                                _childItemsBean.setFormId(elementItem.getFormId());
                                _childItemsBean.setFieldInputText(editable.toString());
                                childItems.add(_childItemsBean);
                                _item.setItems(childItems);
                                _item.setElementId(item.getElementId());
                                items.add(_item);
                            }

                        }
                    });

                    // The first row is added with default parameters and therefore no top margin,
                    // and each later row gets the shared margin parameters.
                    if (healthdoclayout.getChildCount() == 0) {
                        healthdoclayout.addView(view);
                    } else {
                        healthdoclayout.addView(view, layoutParamsNotTop);
                    }
                } else if (elementItem.getInputType() == InputType.CHECK.type) {
                    //多选
                    View view = View.inflate(this, R.layout.health_doc_tag, null);
                    TextView textView = view.findViewById(R.id.health_doc_desc);
                    textView.setText(elementItem.getFormName());

                    // The tag row is backed by the form item's option list, so tag positions are
                    // indexes into that list.
                    TagFlowLayout flowLayout = view.findViewById(R.id.health_doc_tag);
                    TagAdapter<HealthDoc.ItemsBean.ElementItemsBean.OptionListBean> adapter = new TagAdapter<HealthDoc.ItemsBean.ElementItemsBean.OptionListBean>(elementItem.getOptionList()) {
                        @Override
                        public View getView(FlowLayout parent, int position, HealthDoc.ItemsBean.ElementItemsBean.OptionListBean option) {

                            // Each option becomes a TextView showing its itemName, inflated with
                            // the row as parent for its layout parameters but not attached to it.
                            TextView tv = (TextView) LayoutInflater.from(HealthDocEditActivity.this).inflate(R.layout.health_docedit_tv, parent, false);
                            tv.setText(option.getItemName());
                            return tv;
                        }
                    };
                    flowLayout.setAdapter(adapter);

                    // The click listener returns true and does nothing else; selection changes
                    // reach items only through the select listener below.
                    flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            return true;
                        }
                    });
                    flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            List<Integer> positions = new ArrayList<>();
                            for (Integer selected : selectPosSet) {
                                positions.add(selected);
                            }
                            List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                            SaveHealthDoc.ItemsBean _item = null;
                            SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                            // Same lookup as the text seed: entry by elementId, child by formId,
                            // last match kept, fresh objects when either is absent.
                            for (SaveHealthDoc.ItemsBean itemsBean : items) {
                                if (itemsBean.getElementId() == item.getElementId()) {
                                    _item = itemsBean;
                                    childItems = itemsBean.getItems();
                                    for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                        if (childItem.getFormId() == elementItem.getFormId()) {
                                            _childItemsBean = childItem;
                                        }
                                    }
                                }
                            }
                            if (childItems == null) {
                                childItems = new ArrayList<>();
                            }
                            if (_item == null) {
                                _item = new SaveHealthDoc.ItemsBean();
                            }

                            if (_childItemsBean == null) {
                                _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                            }


                            // A selection is written when it is non-empty or when this item
                            // already has a stored child, so clearing every option stores an empty
                            // list. The child's id list is replaced as a whole each time.
                            if (positions.size() != 0 || childItems.contains(_childItemsBean)) {
                                if (!childItems.contains(_childItemsBean))
                                    childItems.add(_childItemsBean);

                                _childItemsBean.setFormId(elementItem.getFormId());
                                List<Long> selectedLong = new ArrayList<>();
                                // Positions are mapped to option ids: with options whose ids are
                                // 11, 12 and 13 and positions {0, 2}, the child's list becomes 11
                                // and 13, in the set's iteration order.
                                for(Integer position : positions){
                                    selectedLong.add(elementItem.getOptionList().get(position).getItemId());
                                }

                                _childItemsBean.setItems(selectedLong);
                                _item.setItems(childItems);
                                _item.setElementId(item.getElementId());
                                if (!items.contains(_item))
                                    items.add(_item);
                            }

                        }
                    });

                    // Seeding runs only when the item has options. Positions flagged with isSelect
                    // equal to 1 are preselected in the adapter and recorded, and an entry is
                    // written even when none is flagged, holding an empty id list.
                    if (elementItem.getOptionList() != null && elementItem.getOptionList().size() != 0) {
                        Set<Integer> selected = new HashSet<>();
                        for (int i = 0; i < elementItem.getOptionList().size(); i++) {
                            if (elementItem.getOptionList().get(i).getIsSelect() == 1) {
                                selected.add(i);
                            }
                        }
                        // The adapter and the stored id list are both built from the same set, so
                        // the shown selection and the saved ids start out matching.
                        adapter.setSelectedList(selected);

                        List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = new ArrayList<>();
                        SaveHealthDoc.ItemsBean _item = new SaveHealthDoc.ItemsBean();
                        // This lookup matches only the element, keeping the last matching entry
                        // and its child list, and does not search that list for an existing child
                        // by formId.
                        for (SaveHealthDoc.ItemsBean itemsBean : items) {
                            if (itemsBean.getElementId() == item.getElementId()) {
                                _item = itemsBean;
                                childItems = itemsBean.getItems();
                            }
                        }
                        // A new child is always created for the multi-select seed and appended to
                        // the list found above, instead of being merged into a child already
                        // there.
                        SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                        if (!childItems.contains(_childItemsBean))
                            childItems.add(_childItemsBean);

                        _childItemsBean.setFormId(elementItem.getFormId());
                        List<Long> selectedLong = new ArrayList<>();
                        for (Integer integer : selected) {
                            // With options flagged at positions 0 and 2 and ids 11, 12 and 13, the
                            // seeded child holds 11 and 13.
                            selectedLong.add(elementItem.getOptionList().get(integer).getItemId());
                        }
                        _childItemsBean.setItems(selectedLong);

                        _item.setItems(childItems);
                        _item.setElementId(item.getElementId());
                        if (!items.contains(_item))
                            items.add(_item);
                    }


                    // Same spacing rule as the text row: no margin for the very first row, the
                    // shared top margin for every later one.
                    if (healthdoclayout.getChildCount() == 0) {
                        healthdoclayout.addView(view);
                    } else {
                        healthdoclayout.addView(view, layoutParamsNotTop);
                    }

                } else if (elementItem.getInputType() == InputType.RADIO.type) {
                    //单选
                    View view = View.inflate(this, R.layout.health_doc_tag, null);
                    TextView textView = view.findViewById(R.id.health_doc_desc);
                    textView.setText(elementItem.getFormName());
                    // The single-select row reuses the tag layout and the same option rendering as
                    // the multi-select row.
                    TagFlowLayout flowLayout = view.findViewById(R.id.health_doc_tag);

                    TagAdapter<HealthDoc.ItemsBean.ElementItemsBean.OptionListBean> adapter = new TagAdapter<HealthDoc.ItemsBean.ElementItemsBean.OptionListBean>(elementItem.getOptionList()) {
                        @Override
                        public View getView(FlowLayout parent, int position, HealthDoc.ItemsBean.ElementItemsBean.OptionListBean option) {

                            TextView tv = (TextView) LayoutInflater.from(HealthDocEditActivity.this).inflate(R.layout.health_docedit_tv, parent, false);
                            tv.setText(option.getItemName());
                            return tv;
                        }
                    };
                    flowLayout.setAdapter(adapter);
                    // The listener is registered before the selection limit and the seed are
                    // applied to the layout.
                    flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            // With the select limit at 1, the set holds at most one position and
                            // the loop keeps it. A position of -1 means nothing is selected, and
                            // then only an already stored child is written, with an empty id list.
                            int position = -1;
                            for (Integer selected : selectPosSet) {
                                position = selected;
                            }
                            List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                            SaveHealthDoc.ItemsBean _item = null;
                            SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                            // Same lookup as the other rows, so a child seeded below for this form
                            // item is the one a later tap updates.
                            for (SaveHealthDoc.ItemsBean itemsBean : items) {
                                if (itemsBean.getElementId() == item.getElementId()) {
                                    _item = itemsBean;
                                    childItems = itemsBean.getItems();
                                    for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                        if (childItem.getFormId() == elementItem.getFormId()) {
                                            _childItemsBean = childItem;
                                        }
                                    }
                                }
                            }
                            if (childItems == null) {
                                childItems = new ArrayList<>();
                            }
                            if (_item == null) {
                                _item = new SaveHealthDoc.ItemsBean();
                            }

                            if (_childItemsBean == null) {
                                _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                            }


                            if (position != - 1 || childItems.contains(_childItemsBean)) {
                                if (!childItems.contains(_childItemsBean))
                                    childItems.add(_childItemsBean);

                                _childItemsBean.setFormId(elementItem.getFormId());
                                List<Long> selectedLong = new ArrayList<>();
                                // The single-choice answer is stored as an id list with at most
                                // one itemId.
                                if (position != - 1)
                                    selectedLong.add(elementItem.getOptionList().get(position).getItemId());
                                _childItemsBean.setItems(selectedLong);
                                _item.setItems(childItems);
                                _item.setElementId(item.getElementId());
                                if (!items.contains(_item))
                                    items.add(_item);
                            }
                        }
                    });
                    // The one-choice limit is set on the layout itself; the listener does not
                    // enforce it and would record whatever single position it is given.
                    flowLayout.setMaxSelectCount(1);

                    if (elementItem.getOptionList() != null && elementItem.getOptionList().size() != 0) {
                        Set<Integer> selected = new HashSet<>();
                        for (int i = 0; i < elementItem.getOptionList().size(); i++) {
                            if (elementItem.getOptionList().get(i).getIsSelect() == 1) {
                                selected.add(i);
                            }
                        }
                        // Like the multi-select seed, this seed goes through the lookup, so it
                        // reuses any entry already present for this element. If several options
                        // are flagged, all of their ids go into the list.
                        adapter.setSelectedList(selected);
                        // Unlike the multi-select seed, this one also looks for an existing child
                        // by formId and reuses it when found.
                        List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                        SaveHealthDoc.ItemsBean _item = null;
                        SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                        for (SaveHealthDoc.ItemsBean itemsBean : items) {
                            if (itemsBean.getElementId() == item.getElementId()) {
                                _item = itemsBean;
                                childItems = itemsBean.getItems();
                                for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                    if (childItem.getFormId() == elementItem.getFormId()) {
                                        _childItemsBean = childItem;
                                    }
                                }
                            }
                        }
                        if (childItems == null) {
                            childItems = new ArrayList<>();
                        }
                        if (_item == null) {
                            _item = new SaveHealthDoc.ItemsBean();
                        }

                        if (_childItemsBean == null) {
                            _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                        }
                        if (!childItems.contains(_childItemsBean))
                            childItems.add(_childItemsBean);

                        // The formId is set on the seeded child whether it was found or created,
                        // so a fresh child can be matched by later taps.
                        _childItemsBean.setFormId(elementItem.getFormId());
                        List<Long> selectedLong = new ArrayList<>();
                        for (Integer integer : selected) {
                            // With options whose ids are 21 and 22 and only position 1 flagged,
                            // the seeded child holds 22.
                            selectedLong.add(elementItem.getOptionList().get(integer).getItemId());
                        }
                        _childItemsBean.setItems(selectedLong);
                        _item.setItems(childItems);
                        _item.setElementId(item.getElementId());
                        if (!items.contains(_item))
                            items.add(_item);
                    }


                    // Same spacing rule as the other rows: only the first row in the container is
                    // added without the top margin.
                    if (healthdoclayout.getChildCount() == 0) {
                        healthdoclayout.addView(view);
                    } else {
                        healthdoclayout.addView(view, layoutParamsNotTop);
                    }

                } else if (elementItem.getInputType() == InputType.TEXTCHECK.type) {
                    //标签+文本
                    View view = View.inflate(this, R.layout.health_doc_tag_text, null);
                    TextView textView = view.findViewById(R.id.health_doc_desc);
                    textView.setText(elementItem.getFormName());
                    // This row combines a tag row with a text box, and both write into one child
                    // for the form item: text in fieldInputText and selected options in its id
                    // list.
                    TagFlowLayout flowLayout = view.findViewById(R.id.health_doc_tag);

                    TagAdapter<HealthDoc.ItemsBean.ElementItemsBean.OptionListBean> adapter = new TagAdapter<HealthDoc.ItemsBean.ElementItemsBean.OptionListBean>(elementItem.getOptionList()) {
                        @Override
                        public View getView(FlowLayout parent, int position, HealthDoc.ItemsBean.ElementItemsBean.OptionListBean option) {

                            TextView tv = (TextView) LayoutInflater.from(HealthDocEditActivity.this).inflate(R.layout.health_docedit_tv, parent, false);
                            tv.setText(option.getItemName());
                            return tv;
                        }
                    };

                    flowLayout.setAdapter(adapter);
                    // This EditText is not captured by the watcher below, which reads the Editable
                    // it is handed instead.
                    EditText editText = view.findViewById(R.id.health_doc_text);
                    editText.setHint(elementItem.getTextShowDesc());

                    // Prefilled text is seeded before the tag seed, and that seed's lookup finds
                    // this child, so one child ends up holding both: with text "x" and the second
                    // of three options flagged, it carries "x" and that option's id.
                    if (!StringUtils.isEmpty(elementItem.getFieldInputText())) {
                        editText.setText(elementItem.getFieldInputText());
                        List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                        SaveHealthDoc.ItemsBean _item = null;
                        SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                        // Finds the entry for this element and the last child in it with this
                        // formId, as in the other rows.
                        for (SaveHealthDoc.ItemsBean itemsBean : items) {
                            if (itemsBean.getElementId() == item.getElementId()) {
                                _item = itemsBean;
                                childItems = itemsBean.getItems();
                                for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                    if (childItem.getFormId() == elementItem.getFormId()) {
                                        _childItemsBean = childItem;
                                    }
                                }
                            }
                        }

                        if (childItems == null) {
                            childItems = new ArrayList<>();
                        }
                        if (_item == null) {
                            _item = new SaveHealthDoc.ItemsBean();
                        }

                        if (_childItemsBean == null) {
                            _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                        }
                        if (!childItems.contains(_childItemsBean))
                            childItems.add(_childItemsBean);

                        _childItemsBean.setFormId(elementItem.getFormId());
                        _childItemsBean.setFieldInputText(elementItem.getFieldInputText());
                        _item.setItems(childItems);
                        _item.setElementId(item.getElementId());
                        if (!items.contains(_item))
                            items.add(_item);
                    }

                    // Attached after the seeding setText, so filling in the prefilled text does
                    // not trigger this watcher.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Non-empty text is written into the child for this form item,
                            // creating the entry and the child when they do not exist yet; any
                            // selected ids on that child stay as they are.
                            if (!StringUtils.isEmpty(editable.toString())) {
                                List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                                SaveHealthDoc.ItemsBean _item = null;
                                SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                                for (SaveHealthDoc.ItemsBean itemsBean : items) {
                                    if (itemsBean.getElementId() == item.getElementId()) {
                                        _item = itemsBean;
                                        childItems = itemsBean.getItems();
                                        for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                            if (childItem.getFormId() == elementItem.getFormId()) {
                                                _childItemsBean = childItem;
                                            }
                                        }
                                    }
                                }
                                if (childItems == null) {
                                    childItems = new ArrayList<>();
                                }
                                if (_item == null) {
                                    _item = new SaveHealthDoc.ItemsBean();
                                }

                                if (_childItemsBean == null) {
                                    _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                                }


                                if (!childItems.contains(_childItemsBean))
                                    childItems.add(_childItemsBean);

                                _childItemsBean.setFormId(elementItem.getFormId());
                                _childItemsBean.setFieldInputText(editable.toString());

                                _item.setItems(childItems);
                                _item.setElementId(item.getElementId());
                                if (!items.contains(_item))
                                    items.add(_item);
                            }else {
                                // Cleared text sets the found child's text to null while its
                                // selected ids stay. When no child exists, the one created here is
                                // never added to the list, so nothing is stored.
                                List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                                SaveHealthDoc.ItemsBean _item = null;
                                SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                                for (SaveHealthDoc.ItemsBean itemsBean : items) {
                                    if (itemsBean.getElementId() == item.getElementId()) {
                                        _item = itemsBean;
                                        childItems = itemsBean.getItems();
                                        for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                            if (childItem.getFormId() == elementItem.getFormId()) {
                                                _childItemsBean = childItem;
                                            }
                                        }
                                    }
                                }
                                if (childItems == null) {
                                    childItems = new ArrayList<>();
                                }
                                if (_item == null) {
                                    _item = new SaveHealthDoc.ItemsBean();
                                }

                                if (_childItemsBean == null) {
                                    _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                                }

                                // Setting null rather than an empty string lets the select
                                // listener's StringUtils.isEmpty test treat this child as having
                                // no text.
                                _childItemsBean.setFieldInputText(null);

                                if ((_childItemsBean.getItems()!=null&&_childItemsBean.getItems().size()!=0)||!StringUtils.isEmpty(_childItemsBean.getFieldInputText())) {

                                }

                            }
                        }
                    });



                    flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            // The set is copied into a list so the positions can be mapped to
                            // option ids below.
                            List<Integer> positions = new ArrayList<>();
                            for (Integer selected : selectPosSet) {
                                positions.add(selected);
                            }
                            List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                            SaveHealthDoc.ItemsBean _item = null;
                            SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                            // Same lookup as the text watcher, so taps and typing for this form
                            // item meet on one child.
                            for (SaveHealthDoc.ItemsBean itemsBean : items) {
                                if (itemsBean.getElementId() == item.getElementId()) {
                                    _item = itemsBean;
                                    childItems = itemsBean.getItems();
                                    for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                        if (childItem.getFormId() == elementItem.getFormId()) {
                                            _childItemsBean = childItem;
                                        }
                                    }
                                }
                            }
                            if (childItems == null) {
                                childItems = new ArrayList<>();
                            }
                            if (_item == null) {
                                _item = new SaveHealthDoc.ItemsBean();
                            }

                            if (_childItemsBean == null) {
                                _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                            }

                            // Nothing is written when there is no selection, no text and no
                            // stored child. Otherwise the id list is replaced, and the text stays
                            // because the same child is reused.
                            if ((positions.size() == 0) && StringUtils.isEmpty(_childItemsBean.getFieldInputText()) && !childItems.contains(_childItemsBean)) {

                            } else {
                                if (!childItems.contains(_childItemsBean))
                                    childItems.add(_childItemsBean);

                                _childItemsBean.setFormId(elementItem.getFormId());
                                List<Long> selectedLong = new ArrayList<>();
                                // Ids are replaced, not merged: after positions {1} and then {0,
                                // 1} the list holds both ids, and after an empty set it holds none
                                // while the child and its text remain.
                                for(Integer position : positions){
                                    selectedLong.add(elementItem.getOptionList().get(position).getItemId());
                                }
                                _childItemsBean.setItems(selectedLong);
                                _item.setItems(childItems);
                                _item.setElementId(item.getElementId());
                                if (!items.contains(_item))
                                    items.add(_item);
                            }

                        }
                    });

                    // The tag seed goes through the full lookup, so it reuses the child created by
                    // the text seed above and adds the flagged ids to it.
                    if (elementItem.getOptionList() != null && elementItem.getOptionList().size() != 0) {
                        Set<Integer> selected = new HashSet<>();
                        for (int i = 0; i < elementItem.getOptionList().size(); i++) {
                            if (elementItem.getOptionList().get(i).getIsSelect() == 1) {
                                selected.add(i);
                            }
                        }
                        adapter.setSelectedList(selected);
                        List<SaveHealthDoc.ItemsBean.ChildItemsBean> childItems = null;
                        SaveHealthDoc.ItemsBean _item = null;
                        SaveHealthDoc.ItemsBean.ChildItemsBean _childItemsBean = null;
                        for (SaveHealthDoc.ItemsBean itemsBean : items) {
                            if (itemsBean.getElementId() == item.getElementId()) {
                                _item = itemsBean;
                                childItems = itemsBean.getItems();
                                for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                                    if (childItem.getFormId() == elementItem.getFormId()) {
                                        _childItemsBean = childItem;
                                    }
                                }
                            }
                        }
                        if (childItems == null) {
                            childItems = new ArrayList<>();
                        }
                        if (_item == null) {
                            _item = new SaveHealthDoc.ItemsBean();
                        }

                        if (_childItemsBean == null) {
                            _childItemsBean = new SaveHealthDoc.ItemsBean.ChildItemsBean();
                        }
                        if (!childItems.contains(_childItemsBean))
                            childItems.add(_childItemsBean);

                        // The seeded id list replaces whatever the child held, while its
                        // fieldInputText from the text seed is left untouched.
                        _childItemsBean.setFormId(elementItem.getFormId());
                        List<Long> selectedLong = new ArrayList<>();
                        for (Integer integer : selected) {
                            selectedLong.add(elementItem.getOptionList().get(integer).getItemId());
                        }
                        _childItemsBean.setItems(selectedLong);
                        _item.setItems(childItems);
                        _item.setElementId(item.getElementId());
                        if (!items.contains(_item))
                            items.add(_item);
                    }

                    // Same spacing rule as the other rows, keyed on whether the container is still
                    // empty.
                    if (healthdoclayout.getChildCount() == 0) {
                        healthdoclayout.addView(view);
                    } else {
                        healthdoclayout.addView(view, layoutParamsNotTop);
                    }
                }
            }
        }

    }

    @Override
    public void setPresenter(HealthDocEditContract.Presenter presenter) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String tip) {

    }

    /**
     * Filled, together with presenter, by the component built in setupActivityComponent.
     */
    @Inject
    Expert expert;

    /**
     * Receives saveHealthDoc from the save button, so injection must be done before the first
     * click on save.
     */
    @Inject
    HealthDocEditPresenter presenter;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerHealthDocEditComponent.builder().appComponent(appComponent).healthDocEditModule(new HealthDocEditModule(this)).build().inject(this);
    }
}
