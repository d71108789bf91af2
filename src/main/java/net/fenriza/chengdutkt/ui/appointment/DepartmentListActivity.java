/*
 * Shows a two-pane department picker: the presenter fetches the hospital's departments, and
 * getHospDepartmentsListSuccess stores them and calls setAdapter. The left list shows top-level
 * department names through MyAdapter and the right list shows the sub-departments of the selected
 * one; clickPosition, shared between the click handler and MyAdapter.getView, marks which left row
 * gets the arrow and white background. Picking a right-hand row opens ExpertsListActivity with
 * that sub-department's id and name. The presenter and Expert are filled in by
 * setupActivityComponent through DaggerDepartmentListComponent.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.HospDepartmentsListEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class DepartmentListActivity extends BaseActivity implements DepartmentListContract.View {

    private DepartmentListComponent component;
    private ListView dept_list_general, dept_list_detail;
    /**
     * Sub-department names currently bound to the right list; always rebuilt right after childs so
     * that row positions in both match.
     */
    private String[] strs2;
    /**
     * Index of the highlighted left row; -1 means none, which happens after tapping the
     * highlighted row a second time.
     */
    private int clickPosition = 0; //默认第一排显示的是 ：// position=0；


    @Inject
    DepartmentListPresenter departmentListPresenter;

    private List<HospDepartmentsListEntity.Depts> depts = new ArrayList<>();
    private List<HospDepartmentsListEntity.Depts.Childs> childs = new ArrayList<>();

    @Inject
    Expert expert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);

        initView();
    }


    private void initView() {
        try {
            // Starts the department request; a JSONException is only printed, so neither list gets
            // an adapter.
            departmentListPresenter.getHospDepartmentsList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dept_list_general = (ListView) findViewById(R.id.dept_list_general);
        dept_list_detail = (ListView) findViewById(R.id.dept_list_detail);
        initBackTitle("科室列表");
    }

    //    左侧list 和  右侧list 显示
    private void setAdapter() {
        Log.d("depts", "second" + depts.toString());
        // One name per department, in the same order, so a left-row position indexes depts
        // directly; with 3 departments strs has length 3.
        final String[] strs = new String[depts.size()];
        for (int i = 0; i < depts.size(); i++) {
            strs[i] = depts.get(i).getName();
        }

        myAdapter = new MyAdapter(strs);
        dept_list_general.setAdapter(myAdapter);
        dept_list_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle: with clickPosition 0, tapping row 2 sets it to 2, and tapping row 2
                // again sets it to -1, so no row matches in getView and no arrow is drawn.
                if (position != clickPosition) {  // 当前点击的不是同一个item
                    clickPosition = position;
                } else {//点击同一个item
                    clickPosition = -1;
                }
                //更改其他item选中背景颜色为默认值
                int cCount = ((ViewGroup) view.getParent()).getChildCount();
                // Resets every visible row to the grey background before the tapped row is painted
                // white.
                for (int i = 0; i < cCount; i++) {
                    ((ViewGroup) view.getParent()).getChildAt(i).setBackgroundColor(0xfff5f5f5);
                }
                //更改选中item的背景颜色
                view.setBackgroundColor(Color.WHITE);   //指定item的颜色 白色

//                点击左侧 右侧list 更新数据
                childs = depts.get(position).getChilds();
                // The right list follows the tapped department even when the tap cleared the
                // highlight.
                strs2 = new String[childs.size()];
                for (int i = 0; i < childs.size(); i++) {
                    strs2[i] = childs.get(i).getDeptName();
                }
                childsSetAdapter();

                // Redraws the left list so getView moves the arrow to the row matching the new
                // clickPosition.
                myAdapter.notifyDataSetChanged();  //刷新数据

            }
        });

        //在onCreate方法中view的各种属性（如高度，宽度等）都未加载完毕，获取不到列表item的宽高
        dept_list_general.post(new Runnable() {
            @Override
            public void run() {
                // Rows exist only after layout, so this runs posted to the list's queue; the first
                // row may still be null if no rows were laid out.
                View view = dept_list_general.getChildAt(0);
                int cCount = dept_list_general.getChildCount();
                for (int i = 0; i < cCount; i++) {
                    dept_list_general.getChildAt(i).setBackgroundColor(0xfff5f5f5);
                }
                if (view!=null){
                    view.setBackgroundColor(Color.WHITE);   //指定item的颜色 白色
                }
                // Without departments there is nothing to select, and depts.get(0) below would
                // throw.
                if (depts.isEmpty()) {
                    return;
                }
                // Fills the right list from the first department to match the default
                // clickPosition of 0.
                childs = depts.get(0).getChilds();
                strs2 = new String[childs.size()];
                for (int i = 0; i < childs.size(); i++) {
                    strs2[i] = childs.get(i).getDeptName();
                }
                childsSetAdapter();
            }
        });


    }


    private void childsSetAdapter() {
        // Replaced on each left-row selection; the listener reads the childs field at tap time, so
        // it must hold the list strs2 was built from.
        dept_list_detail.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strs2));
        dept_list_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String departmentId = childs.get(position).getDeptId();
                String departmentName = childs.get(position).getDeptName();
                Intent intent = new Intent(DepartmentListActivity.this, ExpertsListActivity.class);
                intent.putExtra("departmentId", departmentId);
                intent.putExtra("departmentName", departmentName);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Both builder setters are required or build throws; inject then sets expert and
        // departmentListPresenter on this activity.
        component = DaggerDepartmentListComponent.builder().appComponent(appComponent).departmentListModule(new DepartmentListModule(this)).build();
        component.inject(this);
    }

    @Override
    public void getHospDepartmentsListSuccess(HospDepartmentsListEntity hospDepartmentsListEntity) {
        // Replaces the list outright, then rebuilds both panes from it.
        depts = hospDepartmentsListEntity.getDepts();
        setAdapter();

    }

    @Override
    public void setPresenter(DepartmentListContract.Presenter presenter) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showTip(String tip) {
    }

    @Override
    public void dismissProgress() {
    }

    private MyAdapter myAdapter;

    public class MyAdapter extends BaseAdapter {

        String[] strs = new String[depts.size()];

        MyAdapter(String[] strs) {
            this.strs = strs;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(DepartmentListActivity.this).inflate(R.layout.activity_department_list_item, null);
            ImageView blue_array = (ImageView) view.findViewById(R.id.blue_array);
            TextView data = (TextView) view.findViewById(R.id.data);
            data.setText(strs[position]);
            // Only the row at clickPosition shows the arrow and is set white; other rows hide the
            // arrow and keep the layout's own background.
            if (position == clickPosition) {
                blue_array.setVisibility(View.VISIBLE);
                view.setBackgroundColor(Color.WHITE);
            } else {
                blue_array.setVisibility(View.GONE);
            }
            return view;
        }
    }


}
