package com.cydevex.huoladuosiji.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cydevex.huoladuosiji.StartApp.waitFor;
import static com.cydevex.huoladuosiji.ui.activity.Screens.click;
import static com.cydevex.huoladuosiji.ui.activity.Screens.licence;
import static com.cydevex.huoladuosiji.ui.activity.Screens.photo;
import static com.cydevex.huoladuosiji.ui.activity.Screens.pick;
import static com.cydevex.huoladuosiji.ui.activity.Screens.toastAfter;
import static com.cydevex.huoladuosiji.ui.activity.Screens.unanswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XinZengCheLiangActivityTest extends Screens {
    private XinZengCheLiangActivity screen;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(XinZengCheLiangActivity.class).setup().get();
        // Each spinner gets its adapter only once its list has loaded. This waits, bounded by
        // 10000, until all five have one, so no test reads a null adapter.
        assertTrue(waitFor(() -> screen.spinner1.getAdapter() != null && screen.spinner2.getAdapter() != null
                && screen.spinner3.getAdapter() != null && screen.spinner4.getAdapter() != null
                && screen.spinner5.getAdapter() != null, 10000));
    }

    @Test
    public void opensWithTheFiveDictionariesAndTheLoadAbove45ShowsTheRedMarkers() {
        assertEquals("重型半挂牵引车", screen.spinner1.getSelectedItem().toString());
        assertEquals(4, screen.spinner2.getAdapter().getCount());
        assertEquals("40方", screen.spinner3.getAdapter().getItem(2).toString());
        assertEquals("13米", screen.spinner4.getAdapter().getItem(3).toString());
        assertEquals("6轴", screen.spinner5.getAdapter().getItem(2).toString());
        // Load index 2 is the one above 45 that shows the red markers. Index 1 hides them again,
        // so the markers follow the selection both ways.
        screen.spinner2.setSelection(2);
        assertEquals(View.VISIBLE, screen.tvRed1.getVisibility());
        assertEquals(View.VISIBLE, screen.tvRed3.getVisibility());
        screen.spinner2.setSelection(1);
        assertEquals(View.GONE, screen.tvRed1.getVisibility());
        assertEquals(View.GONE, screen.tvRed2.getVisibility());
    }

    @Test
    public void submittingWithoutTheListsSaysTheyHaveNotLoaded() throws Exception {
        // The silent socket repoints the app's base URL at its port, and closing it makes the new
        // screen's list requests fail. That screen's spinners stay empty when submit is tapped.
        unanswered().close();
        XinZengCheLiangActivity empty = Robolectric.buildActivity(XinZengCheLiangActivity.class).setup().get();
        assertEquals("车辆选项未加载，请稍后重试", toastAfter(empty.tv_xinzeng));
    }

    @Test
    public void thePickedDrivingLicenceIsShownUploadedAndRecognised() throws Exception {
        // The QR text carries mainPlateNum and issueDate lines. Recognition and upload run in the
        // background while the screen's dialog shows, so the fields are read only after the dialog
        // closes.
        pick(screen, screen.im_xingshizheng, licence("mainPlateNum=京A12345\nissueDate=2020-03-01"));
        assertTrue(waitFor(() -> !screen.dialog.isShowing(), 10000));
        assertEquals("京A12345", screen.et_xingshizhenghao.getText().toString());
        assertEquals("2020-03-01", screen.et_xingshizhengriqi.getText().toString());
        assertEquals("证件识别成功，如信息有误，请重新上传", ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.im_xingshizheng.getDrawable());
    }

    @Test
    public void aLicenceThatCannotBeReadShowsTheFailureToast() throws Exception {
        pick(screen, screen.im_xingshizheng, photo());
        assertTrue(waitFor(() -> !screen.dialog.isShowing(), 10000));
        assertEquals("证件识别失败，请重新上传并确保图片清晰", ShadowToast.getTextOfLatestToast());
        // When recognition fails, the plate field is left as it was, which is empty on a fresh
        // screen.
        assertEquals("", screen.et_xingshizhenghao.getText().toString());
    }

    @Test
    public void thePermitDateShowsTheChosenDay() {
        screen.tv_xuekezhengriqi.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(2027, 4, 9) means 9 May and shows as
        // 2027-05-09.
        picker.updateDate(2027, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click through the main looper, so idling runs the date
        // callback before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-05-09", screen.tv_xuekezhengriqi.getText().toString());
    }

    @Test
    public void theBackButtonClosesTheScreen() {
        screen.img_baaaack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addingChecksInTheCodesOrderThenSubmitsAndARepeatIsRefused() throws Exception {
        // Load index 2 makes the road transport permit, its number and its date required. The
        // second screen below stays on the default load and submits without them.
        screen.spinner2.setSelection(2);
        // A plate of only spaces gets the empty-plate toast, so blank input counts as missing.
        screen.et_chepaihao.setText("  ");
        assertEquals("车牌号不能为空", toastAfter(screen.tv_xinzeng));
        screen.et_chepaihao.setText("京B54321");
        assertEquals("请上传行驶证主页", toastAfter(screen.tv_xinzeng));
        upload(screen, screen.im_xingshizheng, licence("mainPlateNum=京B54321\nissueDate=2021-06-30"));
        assertEquals("请上传人车合一照", toastAfter(screen.tv_xinzeng));
        upload(screen, screen.ivCarPeople, photo());
        assertEquals("请上传道路运输许可证", toastAfter(screen.tv_xinzeng));
        upload(screen, screen.im_xukezheng, photo());
        assertEquals("请输入道路许可证号", toastAfter(screen.tv_xinzeng));
        screen.et_xuekezhenghao.setText("粤交运440100001");
        assertEquals("请选择道路许可证过期日期", toastAfter(screen.tv_xinzeng));
        // Setting the text directly skips the picker; the date check goes by this text alone.
        screen.tv_xuekezhengriqi.setText("2028-01-01");
        click(screen.tv_xinzeng);
        // A successful add finishes the screen. Polling isFinishing covers the server round trip
        // before the success toast is read.
        assertTrue(waitFor(screen::isFinishing, 10000));
        assertEquals("车辆新增成功", ShadowToast.getTextOfLatestToast());

        XinZengCheLiangActivity again = Robolectric.buildActivity(XinZengCheLiangActivity.class).setup().get();
        assertTrue(waitFor(() -> again.spinner5.getAdapter() != null, 10000));
        again.et_chepaihao.setText("京B54321");
        // This licence has no issueDate line, and submission still reaches the server, so the date
        // isn't checked before it on the default load.
        upload(again, again.im_xingshizheng, licence("mainPlateNum=京B54321"));
        upload(again, again.ivCarPeople, photo());
        click(again.tv_xinzeng);
        assertTrue(waitFor(() -> "车辆京B54321已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(again.isFinishing());
    }

    /**
     * pick returns before the background recognition and upload end. Waiting for the dialog to
     * close keeps the upload's own toast from being read as the next check's.
     */
    private static void upload(XinZengCheLiangActivity screen, View slot, File image) {
        pick(screen, slot, image);
        assertTrue(waitFor(() -> !screen.dialog.isShowing(), 10000));
    }
}
