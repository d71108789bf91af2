/*
 * Drives a doctor's call through FloatWindowService into room 60001 and checks the annotation
 * layer that the service's AnnotateController hands out. The checks cover whiteboard strokes, page
 * turns, the document browser, shared pictures and screen-share frames, each observed both in the
 * doctor's views and in a second TBConfMgr engine, the nurse, joined to the same room. Each test
 * starts from joinTheCall, which waits until the annotation content holds one child before the
 * nurse joins. Each test ends in leave, which terminates the nurse, exits the room and waits for
 * that content to empty again. Most checks go through waitFor and idle, which step the main looper
 * in 10 ms slices while real time passes, so callbacks from the engines can land.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.talvetor.echat.video.verticalscreen.FloatWindowService;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.core.confctrl.TBConfModuleMacros;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import net.fenriza.chengdutkt.AppDriver;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import renmelio.core.ant.view.ConfDsView;
import renmelio.core.ant.view.zoom.ImageZoomView;
import renmelio.core.antEx.paintboard.view.AntPaintBoardView;
import renmelio.sdk.RENMELIO;
import standin.ConfWebService;
import tb.base.utils.OtherUtils;

/**
 * The call's annotation layer (FloatWindowService joins the room, AnnotateController shows it)
 * with the whiteboard, documents and shared screen, against the engine and web service stand-ins;
 * another member is a second engine in the same room.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardTest {
	/**
	 * The same id is the meetingId of both the doctor and the nurse, and is also parsed to a long
	 * for preJoinConf, so it must stay numeric.
	 */
	private static final String ROOM = "60001";

	/**
	 * The png helpers write their test pictures under this folder's root, which JUnit creates and
	 * removes around each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Built from the stub room file; its siteUrl goes into the init JSON, and it is stopped last
	 * in leave.
	 */
	private ConfWebService web;
	private Application app;
	private Activity screen;
	private FloatWindowService.MyBinder binder;
	/**
	 * The annotation container from the service's controller; it becomes the screen's content so
	 * its views get laid out and have real bounds.
	 */
	private View container;
	/**
	 * A second engine in the room whose stroke, page and document lists are read to prove what the
	 * doctor's side sent.
	 */
	private TBConfMgr nurse;

	/**
	 * A condition polled by waitFor; ok is called up to 501 times, so it must return quickly.
	 */
	private interface Check {
		boolean ok();
	}

	@BeforeClass
	public static void bindRealServices() {
		// Set for the whole class and cleared again in bindNoServices, so the setting does not
		// carry over into other test classes in the same JVM.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@AfterClass
	public static void bindNoServices() {
		System.clearProperty("robolectric.bindRealServices");
	}

	// the call joins room 60001 through its service, which shows the annotation layer on the screen
	@Before
	public void joinTheCall() throws Exception {
		web = new ConfWebService(new File("stubs/data/conf_rooms.json"));
		app = RuntimeEnvironment.getApplication();
		FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
		binder = (FloatWindowService.MyBinder) service.onBind(new Intent(app, FloatWindowService.class));
		// preJoinConf only pre-joins; the real join is issued from this callback, so it runs only
		// after the pre-join has succeeded.
		service.setOnPreJoinSuccessListener(new FloatWindowService.OnPreJoinSuccessListener() {
			public void onPreJoinSuccess() {
				binder.joinConf();
			}
		});
		// The module value is the bitwise OR of the audio, video, whiteboard and user-list flags,
		// sent as a decimal string.
		String init = new JSONObject().put("sitename", web.siteUrl()).put("module", String.valueOf(TBConfModuleMacros.module_audio
				| TBConfModuleMacros.module_video | TBConfModuleMacros.module_whiteboard | TBConfModuleMacros.module_userlist))
				.put("hasHost", true).put("conferenceMode", 0).toString();
		// The displayname set here is what strokes carry as szDisplayname, as asserted in the
		// first test.
		String enter = new JSONObject().put("meetingId", ROOM).put("displayname", "张医生").put("username", "doctor01")
				.put("meetingPassword", "").put("userType", 1).toString();
		binder.preJoinConf("tb", init, enter, Long.parseLong(ROOM), "video");
		// The container is fetched before the join completes; the wait then polls until
		// annotate_content exists and holds exactly one child, which is the whiteboard.
		container = binder.getAnnotateController().getAnnotateContainer();
		waitFor("the whiteboard in the annotation layer", new Check() {
			public boolean ok() {
				return container.findViewById(R.id.annotate_content) != null
						&& ((ViewGroup) container.findViewById(R.id.annotate_content)).getChildCount() == 1;
			}
		});
		// The activity hosts the container so that layout runs; getDisplayRect, view bounds and
		// touch dispatch all depend on it.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(container);
		nurse = new TBConfMgr();
		// uid and name are set on the nurse's self info before ConfJoin, so it enters the room
		// under that identity.
		nurse.ConfGetSelfUserInfo().uid = 7;
		nurse.ConfGetSelfUserInfo().name = "李护士";
		nurse.ConfJoin((short) 3, new JSONArray().put(new JSONObject().put("meetingId", ROOM)).toString());
		nurse.ConfRegister();
		// Gives the nurse's join callbacks time to settle before any test acts.
		idle(200);
	}

	@After
	public void leave() throws Exception {
		// nurse is null when setup failed before creating it.
		if (nurse != null) {
			nurse.ConfTerm();
		}
		binder.exitRoom();
		// Waiting for the content to empty ensures the next test's setup starts from zero children
		// and can wait for exactly one.
		waitFor("the annotation layer removed", new Check() {
			public boolean ok() {
				return ((ViewGroup) container.findViewById(R.id.annotate_content)).getChildCount() == 0;
			}
		});
		web.stop();
	}

	@Test
	public void strokesGoToTheRoomWithTheToolbarsPenAndAreDrawnFromTheCallbacks() throws Exception {
		final int page = addWhiteboardPage();
		assertEquals(View.VISIBLE, container.getVisibility());
		AntPaintBoardView board = board();
		// The background's 1920-pixel width is the basis for the scale used to place the stroke
		// below.
		assertEquals(1920, board.getBackgroundBitmap().getWidth());
		// with the permission to annotate the toolbar shows, its items stacked in bar order
		assertEquals(View.VISIBLE, container.findViewById(R.id.annotate_panel).getVisibility());
		View browse = container.findViewById(R.id.tb_item_id_browse_doc);
		View eraser = container.findViewById(R.id.tb_item_id_rubber);
		// A browse bottom above 0 shows the bar was laid out, and the eraser's top below the pen's
		// bottom shows the items are stacked vertically.
		assertTrue(browse.getBottom() > 0 && eraser.getTop() > container.findViewById(R.id.tb_item_id_pen).getBottom());

		// pen, then blue and the thick line from the pen settings window
		click(R.id.tb_item_id_pen);
		// The first penset click opens the settings window for the colour; the second reopens it
		// for the line style, and choosing a style closes it.
		click(R.id.tb_item_id_penset);
		View colors = shadowOf(app).getLatestPopupWindow().getContentView();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		colors.findViewById(R.id.toolbar_view_color_blue_dark).performClick();
		click(R.id.tb_item_id_penset);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.toolbar_ll_line_style_two).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		RectF shown = board.getDisplayRect();
		// Maps board pixels to screen pixels. For example, with a shown width of 960 the scale is
		// 0.5, so board point 96 lands 48 pixels right of shown.left.
		float scale = shown.width() / 1920;
		stroke(board, shown.left + 96 * scale, shown.top + 96 * scale, shown.left + 960 * scale, shown.top + 540 * scale);
		final CTBAntObjText sent = nurseStroke(page, 0);
		assertEquals(1, sent.nThisKind);
		assertEquals(Color.BLUE, OtherUtils.fromWin2Android(sent.nColorPen));
		assertEquals(104, sent.nPenWidth);
		assertEquals("张医生", sent.szDisplayname);
		// points go in twips of the 1920x1080 whiteboard (15 a pixel)
		assertEquals(96 * 15, sent.pointList.get(0).x, 15);
		assertEquals(540 * 15, sent.pointList.get(sent.pointList.size() - 1).y, 15);

		// the nurse draws on the same page: the stroke reaches this board's annotation bitmap
		String drawn = shadowOf(board.getAnnotationBitmap()).getDescription();
		// The nurse copies the room's sync info into its annotation state, so its stroke is added
		// to the page the doctor shows.
		nurse.AntSetSyncInfo(nurse.ConfGetSyncInfo());
		CTBAntObj line = new CTBAntObj();
		line.nThisKind = 1;
		line.nColorPen = OtherUtils.fromAndroid2Win(Color.GREEN);
		line.nPenWidth = 44;
		line.pointList.add(new CPointTrack(1500 * 15, 90 * 15));
		line.pointList.add(new CPointTrack(1800 * 15, 990 * 15));
		// The nurse's stroke must get a create index above the doctor's stroke, so it counts as
		// added later.
		assertTrue(nurse.AntAddStroke(line) > sent.nRemoteCreateIndex);
		final AntPaintBoardView paint = board;
		final int before = drawn.length();
		waitFor("the nurse's stroke drawn", new Check() {
			public boolean ok() {
				return shadowOf(paint.getAnnotationBitmap()).getDescription().length() > before;
			}
		});
		// (the shadow bitmap lists the paths drawn on it by their first point, in board pixels)
		assertTrue(shadowOf(board.getAnnotationBitmap()).getDescription().substring(before).contains("Point(1500.0,90.0"));

		// clearing the screen empties the page for every member
		click(R.id.tb_item_id_clear_screen);
		waitFor("the page cleared", new Check() {
			public boolean ok() {
				return nurse.AntGetStrokeCount(nurse.AntGetPageHandleByPageId(2, 1, page)) == 0;
			}
		});
	}

	@Test
	public void penEraserAndBrowsingSendOtherStrokes() throws Exception {
		int page = addWhiteboardPage();
		AntPaintBoardView board = board();
		RectF shown = board.getDisplayRect();
		float x = shown.centerX();
		float y = shown.centerY();

		// the eraser always sends its own kind and width, whatever the pen's settings
		click(R.id.tb_item_id_rubber);
		assertTrue(container.findViewById(R.id.tb_item_id_rubber).isSelected());
		stroke(board, x - 40, y, x + 40, y);
		CTBAntObjText erased = nurseStroke(page, 0);
		// The eraser sends kind 4 with width 420 even after another test picked the thick blue
		// pen, because the pen settings reset per join.
		assertEquals(4, erased.nThisKind);
		assertEquals(420, erased.nPenWidth);

		// the pen takes over from the eraser with the default red and thin line
		click(R.id.tb_item_id_pen);
		// Choosing the pen deselects the eraser, so only one tool is active at a time.
		assertFalse(container.findViewById(R.id.tb_item_id_rubber).isSelected());
		stroke(board, x, y - 40, x, y + 40);
		CTBAntObjText pen = nurseStroke(page, 1);
		assertEquals(1, pen.nThisKind);
		assertEquals(44, pen.nPenWidth);
		assertEquals(Color.RED, OtherUtils.fromWin2Android(pen.nColorPen));

		// without a tool the touches move the page and send nothing
		click(R.id.tb_item_id_pen);
		stroke(board, x - 40, y - 40, x + 40, y + 40);
		// 500 ms gives any stroke time to arrive; the count must stay at the two strokes sent
		// above.
		idle(500);
		assertEquals(2, nurse.AntGetStrokeCount(nurse.AntGetPageHandleByPageId(2, 1, page)));
	}

	@Test
	public void pagesTurnByFlingAndMembersStayOnTheSamePage() throws Exception {
		final int first = addWhiteboardPage();
		final int second = addWhiteboardPage();
		// The second page added is the one shown, so the counter reads 2 of 2.
		assertEquals("2/2", pageNumber());
		AntPaintBoardView board = board();

		// a fast swipe to the right shows the page before, for the nurse too; to the left the next
		fling(board, 1);
		waitFor("page 1 shown", new Check() {
			public boolean ok() {
				// Both the doctor's counter and the nurse's synced page id must match, which
				// proves the page turn went to the room.
				return "1/2".equals(pageNumber()) && nurse.AntGetMySyncInfo().nPageId == first;
			}
		});
		fling(board, -1);
		waitFor("page 2 shown", new Check() {
			public boolean ok() {
				return "2/2".equals(pageNumber()) && nurse.AntGetMySyncInfo().nPageId == second;
			}
		});
	}

	@Test
	public void theLastPageNeitherTurnsNorStaysWhenDeleted() throws Exception {
		final int first = addWhiteboardPage();
		final int second = addWhiteboardPage();
		AntPaintBoardView board = board();
		// past the last page there is nothing to turn to
		fling(board, -1);
		// 300 ms is long enough for a page turn to show, so an unchanged counter means none
		// happened.
		idle(300);
		assertEquals("2/2", pageNumber());
		assertEquals(second, nurse.AntGetMySyncInfo().nPageId);

		// the page shown deleted in the browser's page list: the one before is shown
		ConfDataBrowserActivity browser = openBrowser();
		// The first document is the whiteboard; clicking it opens its page list, and the delete
		// icon then switches that list into delete state.
		list(browser.getDocView()).getChildAt(0).performClick();
		idle(100);
		assertEquals(View.VISIBLE, browser.getIvDelete().getVisibility());
		browser.getIvDelete().performClick();
		idle(100);
		// Page list child 1 is the second page, the one currently shown.
		list(browser.getPageView()).getChildAt(1).findViewById(R.id.iv_dell).performClick();
		waitFor("page 1 shown", new Check() {
			public boolean ok() {
				return "1/1".equals(pageNumber()) && nurse.AntGetMySyncInfo().nPageId == first;
			}
		});
		assertEquals(1, list(browser.getPageView()).getAdapter().getItemCount());

		// the last page deleted: the whiteboard goes and the annotation layer hides
		assertTrue(RENMELIO.getInstance().getDocBrowseModuleKit().delPage(2, 1, first));
		waitFor("the annotation layer hidden", new Check() {
			public boolean ok() {
				return container.getVisibility() == View.INVISIBLE;
			}
		});
		assertEquals(0, nurse.AntGetDocCount());
		assertEquals(0, RENMELIO.getInstance().getDocBrowseModuleKit().getOwnWBCount());
	}

	@Test
	public void aPictureSharedFromTheGalleryBecomesTheRoomsPage() throws Exception {
		// Builds a 64x48 picture so the background's size can be matched against it.
		File picture = png("x-ray.png", 64, 48);
		ConfSharePicModule share = new ConfSharePicModule(screen);
		share.sharePicByPic(screen);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick with no data returns -1, and a successful pick with a file Uri returns
		// 0.
		assertEquals(-1, share.sendPic(screen, 1, Activity.RESULT_CANCELED, null));
		assertEquals(0, share.sendPic(screen, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))));

		final AntPaintBoardView board = board();
		waitFor("the picture as the page's background", new Check() {
			public boolean ok() {
				// The background takes the picture's own 64-pixel width, not the 1920-pixel
				// whiteboard width.
				return board.getBackgroundBitmap() != null && board.getBackgroundBitmap().getWidth() == 64;
			}
		});
		assertEquals(48, board.getBackgroundBitmap().getHeight());
		assertEquals("1/1", pageNumber());
		ArrayList<CAntThumbnail> docs = nurse.AntGetDocList();
		assertEquals(1, docs.size());
		assertEquals(4, docs.get(0).moduleType);
		// The nurse finds the picture's file path as the background of page 1, step 0, of the new
		// document.
		assertEquals(picture.getPath(), nurse.AntGetPageBgPicByStepId(nurse.AntGetPageHandleByPageId(4, docs.get(0).docId, 1), (byte) 0));
		assertEquals(1, RENMELIO.getInstance().getDocBrowseModuleKit().getOwnDocCount());

		// more pictures until the room holds its most documents
		for (int i = 0; i < 4; i++) {
			assertEquals(0, share.sendPic(screen, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))));
		}
		assertEquals(7, share.sendPic(screen, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))));
		assertEquals(5, nurse.AntGetDocCount());
	}

	@Test
	public void theDocumentBrowserListsOpensAndDeletesSharedDocuments() throws Exception {
		File picture = png("report.png", 40, 30);
		addWhiteboardPage();
		final int wbPage = addWhiteboardPage();
		// The picture is shared as a second document next to the whiteboard with its two pages.
		assertEquals(0, RENMELIO.getInstance().getDSModuleKit().sharePicture(picture.getPath(), 40, 30));
		idle(300);

		final ConfDataBrowserActivity browser = openBrowser();
		final RecyclerView docs = list(browser.getDocView());
		// The list shows the whiteboard entry first under its fixed title, then the picture under
		// its file name.
		assertEquals(2, docs.getAdapter().getItemCount());
		assertEquals("白板列表", name(docs, 0));
		assertEquals("report.png", name(docs, 1));
		// the image loader puts the picture into its document's thumbnail
		waitFor("the picture's thumbnail", new Check() {
			public boolean ok() {
				Drawable image = ((ImageView) docs.getChildAt(1).findViewById(R.id.image)).getDrawable();
				return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 40;
			}
		});

		// the whiteboard's pages; choosing one shows it in the call and closes the browser
		docs.getChildAt(0).performClick();
		idle(100);
		RecyclerView pages = list(browser.getPageView());
		assertEquals(2, pages.getAdapter().getItemCount());
		assertEquals("白板列表", browser.getCurrentPageTitle().getText().toString());
		assertEquals("1", name(pages, 0));
		// Choosing a page finishes the browser at once; the page switch itself reaches the call
		// and the nurse later.
		pages.getChildAt(1).performClick();
		assertTrue(browser.isFinishing());
		waitFor("the chosen page shown", new Check() {
			public boolean ok() {
				return "2/2".equals(pageNumber()) && nurse.AntGetMySyncInfo().nPageId == wbPage;
			}
		});

		// the delete state offers the own document; deleting it removes it from the room
		final ConfDataBrowserActivity again = openBrowser();
		final RecyclerView listed = list(again.getDocView());
		// the whiteboard, shown again on the page it already showed, is the selected document
		assertTrue(listed.getChildAt(0).findViewById(R.id.iv_container).isSelected());
		assertFalse(listed.getChildAt(1).findViewById(R.id.iv_container).isSelected());
		again.getIvDelete().performClick();
		idle(100);
		View del = listed.getChildAt(1).findViewById(R.id.iv_dell);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		waitFor("the picture deleted", new Check() {
			public boolean ok() {
				// Only the whiteboard may remain, both in the room and in the doctor's list.
				return nurse.AntGetDocCount() == 1 && listed.getAdapter().getItemCount() == 1;
			}
		});
		assertEquals(0, RENMELIO.getInstance().getDocBrowseModuleKit().getOwnDocCount());
	}

	@Test
	public void anEmptyDocumentListShowsNothingAndDeletingTheLastDocumentClosesTheBrowser() throws Exception {
		ConfDataBrowserActivity browser = openBrowser();
		// With no documents shared, the browser opens on an empty list.
		assertEquals(0, list(browser.getDocView()).getAdapter().getItemCount());
		browser.finish();

		// a document another member shared offers no delete here; its removal empties the list
		assertEquals(0, nurse.AntSharePicture(png("scan.png", 20, 20).getPath(), 20, 20));
		idle(300);
		browser = openBrowser();
		RecyclerView docs = list(browser.getDocView());
		assertEquals(1, docs.getAdapter().getItemCount());
		browser.getIvDelete().performClick();
		idle(100);
		// The delete state hides the delete icon on a document shared by another member.
		assertEquals(View.GONE, docs.getChildAt(0).findViewById(R.id.iv_dell).getVisibility());
		assertEquals(0, nurse.AntDelDocShare(nurse.AntGetDocList().get(0).docId));
		idle(300);
		// The nurse's removal empties the doctor's list, and the browser closes itself.
		assertTrue(browser.isFinishing());
	}

	@Test
	public void theSharedScreenShowsEachFrameWithZoomAndPan() throws Exception {
		FrameLayout host = new FrameLayout(screen);
		screen.setContentView(host);
		// The share view is placed under the host so it is laid out inside the activity.
		RENMELIO.getInstance().getDSModuleKit().setDocShareViewParentView(host);
		ConfDsView ds = (ConfDsView) RENMELIO.getInstance().getDSModuleKit().getDocShareView();
		idle(100);
		final ImageZoomView frames = (ImageZoomView) ds.findViewById(tb.tbconfsdk.R.id.izv_ds);

		// the nurse's desktop client sends its screen: the frames follow one another
		assertEquals(0, nurse.AntShareScreenFrame(png("frame1.png", 640, 400).getPath(), 640, 400));
		waitFor("the first frame", new Check() {
			public boolean ok() {
				// The content size must have the frame's 640:400 ratio; cross-multiplying avoids
				// rounding errors from division.
				return frames.getAspectQuotient().getContentWidth() > 0
						&& frames.getAspectQuotient().getContentWidth() * 400 == frames.getAspectQuotient().getContentHeight() * 640;
			}
		});
		assertEquals(0, nurse.AntShareScreenFrame(png("frame2.png", 300, 300).getPath(), 300, 300));
		waitFor("the second frame", new Check() {
			public boolean ok() {
				return frames.getAspectQuotient().getContentWidth() > 0
						&& frames.getAspectQuotient().getContentWidth() == frames.getAspectQuotient().getContentHeight();
			}
		});
		int side = frames.getAspectQuotient().getContentWidth();
		// Unzoomed, the view draws the whole square frame.
		assertEquals(new Rect(0, 0, side, side), shown(frames));

		// two fingers spread apart zoom in around their middle; one finger then moves the frame
		float x = frames.getWidth() / 2f;
		float y = frames.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// The first finger goes down 20 to the left of the middle, and the second joins 20 to the
		// right, so the fingers start 40 apart.
		touch(frames, down, down, MotionEvent.ACTION_DOWN, x - 20, y);
		pinch(frames, down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20);
		// Spreading each finger to 40 from the middle doubles their distance from 40 to 80, which
		// doubles the zoom.
		pinch(frames, down, down + 30, MotionEvent.ACTION_MOVE, x, y, 40);
		pinch(frames, down, down + 50, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 40);
		touch(frames, down, down + 60, MotionEvent.ACTION_UP, x - 40, y);
		Rect zoomed = shown(frames);
		// At double zoom half the frame shows, centred, so the width is side/2 and the left edge
		// is side/4, within two pixels.
		assertEquals(side / 2, zoomed.width(), 2);
		assertEquals(side / 4, zoomed.left, 2);
		// One finger dragging right by an eighth of the side moves the frame with it, so the shown
		// source region slides left at the same width.
		stroke(frames, x, y, x + side / 8f, y);
		Rect panned = shown(frames);
		assertEquals(zoomed.width(), panned.width());
		assertTrue(panned + " after " + zoomed, panned.left < zoomed.left);
	}

	// ---------------------------------------------------------------- helpers

	// what the call screen's whiteboard button does once confirmed; the page is shown when added
	private int addWhiteboardPage() throws Exception {
		// The page count is read from the nurse's engine, so the new page is proven to have
		// reached the room.
		final int before = nurse.AntGetPageList(2, 1).size();
		assertEquals(0, RENMELIO.getInstance().getWBUIModuleKit().addNewWhiteBoardPage());
		waitFor("the new page shown", new Check() {
			public boolean ok() {
				ArrayList<CAntThumbnail> pages = nurse.AntGetPageList(2, 1);
				TBSyncInfo shown = nurse.AntGetMySyncInfo();
				// The new page is the entry at index before, at the end of the list. Example:
				// before 1 waits for two pages, the nurse synced to the second, and the counter
				// "2/2".
				return pages.size() == before + 1 && shown.nPageId == pages.get(before).pageId
						&& pageNumber().equals((before + 1) + "/" + (before + 1));
			}
		});
		return nurse.AntGetPageList(2, 1).get(before).pageId;
	}

	private String pageNumber() {
		return ((TextView) container.findViewById(R.id.video_tv_page_num)).getText().toString();
	}

	private AntPaintBoardView board() {
		return AppDriver.find(container, AntPaintBoardView.class);
	}

	private void click(int item) throws Exception {
		View view = container.findViewById(item);
		// The flags 8 and 16 request the arrow and clear-screen items; index 0 is the arrow and
		// any other item takes index 1.
		if (view == null) {
			// the arrow and clear-screen items sit in the toolbar's "more" window, which has no
			// opener on the bar: the kit hands out the same item views
			view = RENMELIO.getInstance().getAntToolbarModuleKit().createItems(8 | 16).get(item == R.id.tb_item_id_arrow ? 0 : 1);
		}
		// This check fails the test if the lookup or the fallback produced a different item.
		assertEquals(item, view.getId());
		view.performClick();
		idle(50);
	}

	// the stroke the nurse's engine holds at that index of the whiteboard page
	private CTBAntObjText nurseStroke(final int page, final int index) throws Exception {
		// Strokes arrive asynchronously, so the wait lasts until the page holds more than index
		// strokes.
		waitFor("stroke " + index + " in the room", new Check() {
			public boolean ok() {
				return nurse.AntGetStrokeCount(nurse.AntGetPageHandleByPageId(2, 1, page)) > index;
			}
		});
		return nurse.AntGetStrokeInfo(nurse.AntGetPageHandleByPageId(2, 1, page), index);
	}

	private void stroke(View view, float x0, float y0, float x1, float y1) throws Exception {
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, x0, y0);
		// Ten moves every 20 ms split the line evenly. For example, from x 100 to 200 the moves
		// land at 110, 120 and so on up to 200.
		for (int i = 1; i <= 10; i++) {
			touch(view, down, down + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(view, down, down + 220, MotionEvent.ACTION_UP, x1, y1);
		// 400 ms lets the stroke be sent and echoed before the caller checks.
		idle(400);
	}

	// a fast swipe across the view: to the right (1) shows the page before, to the left (-1) the next
	private void fling(View view, int direction) throws Exception {
		float w = view.getWidth();
		float y = view.getHeight() / 2f;
		// The swipe starts near the edge it moves away from, 5 % in for right and 95 % for left.
		float x0 = direction > 0 ? w * 0.05f : w * 0.95f;
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, x0, y);
		for (int i = 1; i <= 5; i++) {
			// Each 10 ms step covers 18 % of the width, and the up event lands 90 % away at 50 ms,
			// which is fast enough to count as a fling. For example, on a 1000-pixel view going
			// right the finger runs from 50 to 950.
			touch(view, down, down + i * 10, MotionEvent.ACTION_MOVE, x0 + direction * w * 0.18f * i, y);
		}
		touch(view, down, down + 50, MotionEvent.ACTION_UP, x0 + direction * w * 0.9f, y);
		idle(200);
	}

	// two fingers at the same height, spread apart from the middle by the distance given
	private static void pinch(View view, long down, long time, int action, float x, float y, float spread) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			// Pointer 0 sits spread to the left of x and pointer 1 spread to the right, at the
			// same y.
			at[i].x = x + (i == 0 ? -spread : spread);
			at[i].y = y;
		}
		// The event is built with no meta or button state, precision 1, device 0, no edge flags,
		// source 0 and no flags; it is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(down, time, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	// the part of the frame the view shows, as it draws it
	private static Rect shown(ImageZoomView view) {
		// Drawing onto a throwaway bitmap makes the view compute its source rectangle, which is
		// then copied so later draws do not change the result.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		return new Rect(view.getRectSrc());
	}

	private static void touch(View view, long down, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private ConfDataBrowserActivity openBrowser() throws Exception {
		click(R.id.tb_item_id_browse_doc);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ConfDataBrowserActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ConfDataBrowserActivity> controller = Robolectric.buildActivity(ConfDataBrowserActivity.class, open);
		// setup takes the browser through create, start and resume with the intent that the browse
		// item fired.
		ConfDataBrowserActivity browser = controller.setup().get();
		idle(100);
		// The browser's static instance must be this very activity.
		assertTrue(ConfDataBrowserActivity.instance == browser);
		return browser;
	}

	private static RecyclerView list(ViewGroup parent) {
		RecyclerView found = null;
		// Only direct children are searched; if several RecyclerViews have adapters, the last one
		// wins, and finding none fails the test.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof RecyclerView && ((RecyclerView) parent.getChildAt(i)).getAdapter() != null) {
				found = (RecyclerView) parent.getChildAt(i);
			}
		}
		assertNotNull(found);
		return found;
	}

	private static String name(RecyclerView list, int position) {
		// getChildAt counts laid-out children, so position equals the adapter position only while
		// the list starts at its first item.
		return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
	}

	private File png(String name, int width, int height) throws Exception {
		return png(new File(tmp.getRoot(), name), width, height);
	}

	private static File png(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		// A fresh RGB BufferedImage is all black; only its size matters to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static void idle(int ms) throws InterruptedException {
		// Runs ms/10 steps, so values under 10 do nothing. Each step advances the paused main
		// looper by 10 ms and sleeps 10 ms of real time so engine threads can run.
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	private static void waitFor(String what, Check check) throws InterruptedException {
		// The poll stops as soon as check passes, or after 500 rounds of about 10 ms each. The
		// final assertion reports what on failure.
		for (int i = 0; i < 500 && !check.ok(); i++) {
			idle(10);
		}
		assertTrue(what, check.ok());
	}
}
