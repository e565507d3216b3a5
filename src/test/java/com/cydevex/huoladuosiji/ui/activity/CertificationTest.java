/*
 * Drives the three certification screens under Robolectric against server.url(), which it inherits
 * from Screens. Pictures are fed in with pick, from photo() or from licence(...) with key=value
 * lines. Each check goes through the toast a button gives (toastAfter), the screen started next,
 * or the own info cached in LssUserUtil. waitFor pumps the main looper until the loads settle, so
 * asserts come after it, not straight after setup(). Failing requests come from unanswered(), and
 * later requests depend on RetrofitClient.baseUrl being set back to server.url().
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static com.cydevex.huoladuosiji.StartApp.logIn;
import static com.cydevex.huoladuosiji.StartApp.waitFor;
import static com.cydevex.huoladuosiji.ui.activity.Screens.click;
import static com.cydevex.huoladuosiji.ui.activity.Screens.licence;
import static com.cydevex.huoladuosiji.ui.activity.Screens.photo;
import static com.cydevex.huoladuosiji.ui.activity.Screens.pick;
import static com.cydevex.huoladuosiji.ui.activity.Screens.toastAfter;
import static com.cydevex.huoladuosiji.ui.activity.Screens.unanswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's certification: driving licence, vehicle licence, qualification certificate. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends Screens {

    @Test
    public void theDrivingLicenceIsCheckedRecognisedAndSubmittedThenRemembered() throws Exception {
        JiaShiZhengActivity screen = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        // The loading dialog must already be showing when setup() returns, before any answer has
        // arrived.
        assertTrue(ShadowDialog.getShownDialogs().contains(screen.dialog));
        // The adapter appearing marks the vehicle-type list as loaded; 10 seconds is an upper
        // bound, not a delay.
        assertTrue(waitFor(() -> screen.spinner1.getAdapter() != null, 10000));
        assertTrue(!screen.dialog.isShowing());
        // getOwn() is not null, so the screen has cached the own info; this driver has no licence
        // image yet.
        assertNull(new LssUserUtil(screen).getOwn().getResult().getDriverLicenseImgUrl());
        assertEquals("请选择", screen.spinner1.getSelectedItem().toString());
        assertEquals("请先上传驾驶证进行识别", toastAfter(screen.tv_next));

        pick(screen, screen.im_jiashizheng, photo());
        assertTrue(waitFor(() -> !screen.dialog.isShowing(), 10000));
        // A plain photo gives no licence fields, so recognition fails and next now asks for a
        // correct licence.
        assertEquals("识别失败，未能从图片读出证件信息", ShadowToast.getTextOfLatestToast());
        assertEquals("请先上传正确的驾驶证进行OCR识别", toastAfter(screen.tv_next));

        // With a name and a number recognised, the only check left is the permitted vehicle type.
        pick(screen, screen.im_jiashizheng, licence("name=张三\nlicenseNumber=110101199001011234"));
        assertTrue(waitFor(() -> !screen.dialog.isShowing(), 10000));
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请先选择准驾车型", toastAfter(screen.tv_next));
        // Position 2 is the type that the second screen below shows as B2.
        screen.spinner1.setSelection(2);
        click(screen.tv_next);
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
        assertEquals(XingShiZhengActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("驾驶证认证信息提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh screen reads the submitted licence back: B2 is preselected and next goes on
        // without a new upload.
        JiaShiZhengActivity again = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        assertTrue(waitFor(() -> again.spinner1.getAdapter() != null, 10000));
        assertEquals("B2", again.spinner1.getSelectedItem().toString());
        click(again.tv_next);
        assertTrue(waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 10000));
        // An unreadable photo picked afterwards drops the remembered licence.
        pick(again, again.im_jiashizheng, photo());
        assertTrue(waitFor(() -> !again.dialog.isShowing(), 10000));
        assertEquals("请先上传正确的驾驶证进行OCR识别", toastAfter(again.tv_next));
    }

    @Test
    public void theVehicleLicenceIsCheckedInOrderSubmittedThenRemembered() throws Exception {
        XingShiZhengActivity screen = openVehicleLicence();
        // The own info starts with an empty vehicle-licence number, not null.
        assertEquals("", new LssUserUtil(screen).getOwn().getResult().getVehicleLicenseNumber());
        assertEquals("请先上传行驶证进行识别", toastAfter(screen.tv_next));
        pick(screen, screen.im_xingshizheng, licence("mainPlateNum=京C11111\nissueDate=2019-05-20"));
        assertTrue(waitFor(() -> !screen.dialog.isShowing(), 10000));
        assertEquals("京C11111", screen.et_chepaihao.getText().toString());
        // An emptied plate counts as no valid recognition, even after a good upload.
        screen.et_chepaihao.setText("");
        assertEquals("先上传正确的行驶证进行OCR识别", toastAfter(screen.tv_next));
        screen.et_chepaihao.setText("京C11111");
        Spinner[] spinners = {screen.spinner1, screen.spinner2, screen.spinner3, screen.spinner4, screen.spinner5};
        String[] toasts = {"请先选择车辆类型", "请先选择载重", "请先选择车长", "请先选择车辆颜色", "请先选择车辆能源类型"};
        // The five spinners are checked in this fixed order. Each failing check names one spinner,
        // and choosing position 3 moves the check on to the next one.
        for (int i = 0; i < 5; i++) {
            assertEquals(toasts[i], toastAfter(screen.tv_next));
            spinners[i].setSelection(3);
        }
        click(screen.tv_next);
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
        Intent zigezheng = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZiGeZhengActivity.class.getName(), zigezheng.getComponent().getClassName());
        // Position 3 of the load spinner is "10", passed on as zaizhongx. It is above 4.5, so the
        // next step requires the certificate.
        assertEquals("10", zigezheng.getBundleExtra("Message").getString("zaizhongx"));
        assertEquals("行驶证认证信息提交成功", ShadowToast.getTextOfLatestToast());

        // Reopened, the screen restores the plate, the load and the energy type from what was
        // submitted.
        XingShiZhengActivity again = openVehicleLicence();
        assertEquals("京C11111", again.et_chepaihao.getText().toString());
        assertEquals("10", again.spinner2.getSelectedItem().toString());
        assertEquals("纯电动", again.spinner5.getSelectedItem().toString());
        pick(again, again.im_xingshizheng, photo());
        assertTrue(waitFor(() -> !again.dialog.isShowing(), 10000));
        assertEquals("请先上传正确的行驶证进行OCR识别", toastAfter(again.tv_next));
    }

    @Test
    public void theOptionsLoadWithoutTheOwnInfoAndNextWaitsForThem() throws Exception {
        // Both screens are created before the base URL is set back to server.url(). Closing the
        // socket afterwards must still leave both with option adapters, and the network-failure
        // message as the latest toast.
        ServerSocket silent = unanswered();
        JiaShiZhengActivity jiashizheng = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        XingShiZhengActivity xingshizheng = Robolectric.buildActivity(XingShiZhengActivity.class).setup().get();
        RetrofitClient.baseUrl = server.url();
        silent.close();
        assertTrue(waitFor(() -> jiashizheng.spinner1.getAdapter() != null && xingshizheng.spinner5.getAdapter() != null, 10000));
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // With the socket closed at once, the next two screens come up without their lists, and
        // their dialogs must still close.
        unanswered().close();
        JiaShiZhengActivity noTypes = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        XingShiZhengActivity noOptions = Robolectric.buildActivity(XingShiZhengActivity.class).setup().get();
        assertTrue(waitFor(() -> !noTypes.dialog.isShowing() && !noOptions.dialog.isShowing(), 10000));
        RetrofitClient.baseUrl = server.url();
        pick(noTypes, noTypes.im_jiashizheng, licence("name=张三"));
        assertTrue(waitFor(() -> !noTypes.dialog.isShowing(), 10000));
        // Even after a good recognition, next refuses until the vehicle types have loaded; the
        // vehicle-licence screen does the same for its options.
        assertEquals("车型列表未加载，请稍后重试", toastAfter(noTypes.tv_next));
        pick(noOptions, noOptions.im_xingshizheng, licence("mainPlateNum=京C22222"));
        assertTrue(waitFor(() -> !noOptions.dialog.isShowing(), 10000));
        assertEquals("车辆选项未加载，请稍后重试", toastAfter(noOptions.tv_next));
    }

    @Test
    public void theQualificationCertificateIsRequiredAbove45AndSubmitted() throws Exception {
        // The earlier steps are opened first so that the success path can be seen finishing them.
        JiaShiZhengActivity jiashizheng = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        XingShiZhengActivity xingshizheng = openVehicleLicence();
        ZiGeZhengActivity screen = openQualification("10");
        assertEquals("请先上传从业资格证", toastAfter(screen.findViewById(com.cydevex.huoladuosiji.R.id.tv_tijiao)));
        pick(screen, screen.im_zigezheng, photo());
        // ZiGeZhengActivity has no dialog field, so the latest dialog stands for the upload; its
        // closing means the URL is stored.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        click(screen.findViewById(com.cydevex.huoladuosiji.R.id.tv_tijiao));
        assertTrue(waitFor(screen::isFinishing, 10000));
        assertEquals("从业资格证认证信息提交成功", ShadowToast.getTextOfLatestToast());
        // successrenzheng finishes both earlier screens through their static instance fields.
        assertTrue(jiashizheng.isFinishing() && xingshizheng.isFinishing());
    }

    @Test
    public void aRefusedQualificationSubmitShowsTheServersMessage() {
        // The server refuses the "expired" token, and its message reaches the screen through
        // errorown.
        logIn("expired");
        // "1.5" is not above 4.5, so submitting without an image goes straight to the server.
        ZiGeZhengActivity screen = openQualification("1.5");
        click(screen.findViewById(com.cydevex.huoladuosiji.R.id.tv_tijiao));
        assertTrue(waitFor(() -> "Token失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An error leaves the screen open so the driver can submit again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theBackButtonsCloseEachStep() {
        // There is no waitFor, so back is pressed straight after setup on every step.
        JiaShiZhengActivity jiashizheng = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        click(jiashizheng.img_qbback);
        XingShiZhengActivity xingshizheng = Robolectric.buildActivity(XingShiZhengActivity.class).setup().get();
        click(xingshizheng.img_qbbaack);
        ZiGeZhengActivity zigezheng = openQualification("1.5");
        click(zigezheng.findViewById(com.cydevex.huoladuosiji.R.id.img_back));
        assertTrue(jiashizheng.isFinishing() && xingshizheng.isFinishing() && zigezheng.isFinishing());
    }

    private static XingShiZhengActivity openVehicleLicence() {
        XingShiZhengActivity screen = Robolectric.buildActivity(XingShiZhengActivity.class).setup().get();
        // spinner5, the energy type, is the last option list; its adapter marks that the options
        // have loaded.
        assertTrue(waitFor(() -> screen.spinner5.getAdapter() != null, 10000));
        return screen;
    }

    private static ZiGeZhengActivity openQualification(String zaizhongx) {
        // Builds the "Message" bundle that ZiGeZhengActivity reads zaizhongx from. The value must
        // parse as a number, because submitting calls Double.parseDouble on it.
        Bundle message = new Bundle();
        message.putString("zaizhongx", zaizhongx);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiGeZhengActivity.class).putExtra("Message", message);
        return Robolectric.buildActivity(ZiGeZhengActivity.class, intent).setup().get();
    }
}
