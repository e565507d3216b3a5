/*
 * Drives the goods detail (LssHuoYuanXiangQingActivity), the deposit payment (JieDanActivity) and
 * the screens they open, under Robolectric against server.url(). Each scenario logs in with a
 * server token whose data picks what the main button does. In these tests 0001 has no pay
 * password, 0002 pays a deposit, 0003 is in a fleet, 0004 with waybillType 1 designates drivers,
 * 0005 takes the order through the popup, and 0006 confirms payment by SMS. Failed requests come
 * from unanswered() and are undone by setting RetrofitClient.baseUrl back, after which the same
 * tap must work again.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.app.Application;
import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.utils.LssUserUtil;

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
import static com.cydevex.huoladuosiji.ui.activity.Screens.toastAfter;
import static com.cydevex.huoladuosiji.ui.activity.Screens.unanswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking an order: the goods detail, the deposit payment and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends Screens {

    @Test
    public void theDetailShowsTheWaybillAndTheButtonFromTheOwnInfo() throws Exception {
        // A freight of "0.00" counts as none: the freight row is hidden and the text reads 暂无.
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0002", "0.00", 0);
        assertEquals("上海", detail.tv_shifadi.getText().toString());
        // The start address is shif and loadingAddress joined by one space.
        assertEquals("上海市 浦东新区", detail.tvStartAddress.getText().toString());
        assertEquals("暂无", detail.tv_qiwangyunfei.getText().toString());
        assertEquals(View.GONE, detail.llQiwangyunfei.getVisibility());
        assertEquals("支付定金", detail.tv_tijiaorenzheng.getText().toString());
        assertEquals("付定金/付运费", detail.tvFudingjin.getText().toString());

        // While the socket is open and unanswered, the detail's loading dialog stays up; pressing
        // back must close it.
        ServerSocket silent = unanswered();
        Robolectric.buildActivity(LssHuoYuanXiangQingActivity.class, detail.getIntent()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.onBackPressed();
        assertTrue(waitFor(() -> !loading.isShowing(), 2000));
        silent.close();
        RetrofitClient.baseUrl = server.url();

        // An expired token gives the server's token message and must leave no dialog showing.
        logIn("expired");
        Robolectric.buildActivity(LssHuoYuanXiangQingActivity.class, detail.getIntent()).setup();
        assertTrue(waitFor(() -> "Token失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows(), 10000));
    }

    @Test
    public void thePhoneAndTheHelpAndAgreementRowsOpenTheDialerAndThePages() {
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0005", "1200", 0);
        // The phone icon opens the dialer with a tel: URI made from the bundle's phone, without
        // placing the call.
        click(detail.im_dianhua);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
        click(detail.rl_xieyi);
        assertEquals("运输协议", shadowOf(detail).getNextStartedActivity().getBundleExtra("Message").getString("title"));
        click(detail.rl_bangzhu);
        Intent help = shadowOf(detail).getNextStartedActivity();
        // The help row's intent is built into the page screen to check that the title reaches
        // tv_title and that the WebView loads the base URL plus the useHelp path.
        Activity page = Robolectric.buildActivity(LssZhuCeXieYiActivity.class, help).setup().get();
        assertEquals("使用帮助", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.url() + "/big/screen/agreement?agreementCode=useHelp",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void withoutAPayPasswordTheDriverSetsOneFirst() {
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0001", "1200", 0);
        // Without a pay password, the button toasts and opens the password screen instead of the
        // popup.
        assertEquals("您还未设置支付密码,请设置后再来支付定金", toastAfter(detail.tv_tijiaorenzheng));
        assertEquals(LssMyWangJiZhiFuMiMaActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        LssMyWangJiZhiFuMiMaActivity setting = Robolectric.buildActivity(LssMyWangJiZhiFuMiMaActivity.class).setup().get();
        // Six digits complete the entry; the screen finishes by itself once the server accepts it.
        setting.pswView.setText("135790");
        assertTrue(waitFor(setting::isFinishing, 10000));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The password is now stored on the server, so a fresh detail for the same driver shows
        // jieDanPop.
        LssHuoYuanXiangQingActivity again = openDetail("driver-token-0001", "1200", 0);
        click(again.tv_tijiaorenzheng);
        assertTrue(again.jieDanPop.isShow());
    }

    @Test
    public void aFleetMemberWaitsForTheFleetAndAPaidDepositGoesToPayment() {
        LssHuoYuanXiangQingActivity member = openDetail("driver-token-0003", "1200", 0);
        assertEquals("您已加入车队，请等待车队派单", toastAfter(member.tv_tijiaorenzheng));
        LssHuoYuanXiangQingActivity paid = openDetail("driver-token-0002", "1200", 0);
        click(paid.tv_tijiaorenzheng);
        Intent payment = shadowOf(paid).getNextStartedActivity();
        assertEquals(JieDanActivity.class.getName(), payment.getComponent().getClassName());
        // yue is the balance taken from the own info, as text (1000.0 for this driver); dingdanid
        // is the waybill id from the bundle.
        assertEquals("1000.0", payment.getBundleExtra("data").getString("yue"));
        assertEquals("wb1001", payment.getBundleExtra("data").getString("dingdanid"));
    }

    @Test
    public void confirmingThePopupTakesTheOrderAndClosesTheDetail() throws Exception {
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0005", "1200", 0);
        assertEquals(View.VISIBLE, detail.llQiwangyunfei.getVisibility());
        // A freight of 1200 shows the row as 1200元.
        assertEquals("1200元", detail.tv_qiwangyunfei.getText().toString());
        assertEquals("接单", detail.tv_tijiaorenzheng.getText().toString());
        click(detail.tv_tijiaorenzheng);
        // The confirm request fails on the closed socket. The detail must drop its dialog and stay
        // open, so the retry below goes through the popup again.
        unanswered().close();
        click(detail.jieDanPop.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows(), 10000));
        RetrofitClient.baseUrl = server.url();
        click(detail.tv_tijiaorenzheng);
        click(detail.jieDanPop.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(detail::isFinishing, 10000));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFleetOwnerDesignatesDriversWhoTakeTheOrder() throws Exception {
        // waybillType 1 with this driver opens DesignateDriverActivity for a result instead of the
        // popup.
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0004", "1200", 1);
        click(detail.tv_tijiaorenzheng);
        Intent designate = shadowOf(detail).getNextStartedActivityForResult().intent;
        DesignateDriverActivity drivers = Robolectric.buildActivity(DesignateDriverActivity.class, designate).setup().get();
        ListView list = drivers.findViewById(R.id.lv_drivers);
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        // Each row reads as the driver's name and phone.
        assertEquals("王师傅 13800000003", list.getAdapter().getItem(0));
        assertEquals("请选择司机", toastAfter(drivers.findViewById(R.id.tv_queding)));
        // The ids of the checked rows 1 and 2 come back joined by a comma in list order: d5,d6.
        list.setItemChecked(1, true);
        list.setItemChecked(2, true);
        click(drivers.findViewById(R.id.tv_queding));
        assertEquals(2000, shadowOf(drivers).getResultCode());
        Intent chosen = shadowOf(drivers).getResultIntent();
        assertEquals("d5,d6", chosen.getStringExtra("transportationDriverIds"));
        // The detail takes result code 2000 with the chosen ids and asks for confirmation in a
        // dialog.
        shadowOf(detail).receiveResult(designate, 2000, chosen);
        unanswered().close();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows(), 10000));
        RetrofitClient.baseUrl = server.url();
        // The same result is delivered again to retry after the failure; the 2 in the final toast
        // matches the two ids chosen.
        shadowOf(detail).receiveResult(designate, 2000, chosen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(waitFor(detail::isFinishing, 10000));
        assertEquals("已指派2名司机接单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePaymentScreenShowsItsBundleAndHidesTheDepositWhenNoneIsPaid() {
        JieDanActivity paying = openPayment("driver-token-0002");
        assertEquals("上海", paying.tv_shifadi.getText().toString());
        // time joins loadingDate and unloadingData with 至.
        assertEquals("2027-01-05至2027-01-07", paying.time.getText().toString());
        assertEquals(View.VISIBLE, paying.llDingjin.getVisibility());
        JieDanActivity free = openPayment("driver-token-0001");
        assertEquals(View.GONE, free.llDingjin.getVisibility());
    }

    @Test
    public void theDepositKeepsAtMostTwoDecimalsAndTheAgreementTickToggles() {
        JieDanActivity paying = openPayment("driver-token-0002");
        paying.et_dingjin.setText("12.34");
        paying.et_dingjin.setSelection(5);
        // The cursor is put at the end, then a third decimal is appended. The input rejects it and
        // stays 12.34.
        paying.et_dingjin.getText().append("5");
        assertEquals("12.34", paying.et_dingjin.getText().toString());
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
        // This toast is read from its view's message text rather than from getTextOfLatestToast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("最大只能输入小数点后两位", toast.getText().toString());
        // The agreement tick starts checked: the first click clears it and the second sets it
        // again.
        click(paying.im_tongyi);
        assertEquals(R.drawable.checkbox_unselect_orange, shadowOf(paying.im_tongyi.getDrawable()).getCreatedFromResId());
        click(paying.im_tongyi);
        assertEquals(R.drawable.checkbox_selected_orange, shadowOf(paying.im_tongyi.getDrawable()).getCreatedFromResId());
        click(paying.tv_hwysxy);
        assertEquals(LssMyYunShuXieYiActivity.class.getName(), shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submittingChecksTheDepositThenPaysWithThePassword() throws Exception {
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0002", "1200", 0);
        click(detail.tv_tijiaorenzheng);
        JieDanActivity paying = Robolectric.buildActivity(JieDanActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The checks run in order: empty deposit, then agreement tick, then balance. A deposit of
        // 2000 exceeds the 1000.0 balance.
        assertEquals("定金不能为空", toastAfter(paying.tv_tijiaorenzheng));
        paying.et_dingjin.setText("2000");
        click(paying.im_tongyi);
        assertEquals("请先同意货物运输协议。", toastAfter(paying.tv_tijiaorenzheng));
        click(paying.im_tongyi);
        assertEquals("余额不足,请充值后再进行操作", toastAfter(paying.tv_tijiaorenzheng));
        paying.et_dingjin.setText("100");
        unanswered().close();
        click(paying.tv_tijiaorenzheng);
        assertTrue(waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows(), 10000));
        RetrofitClient.baseUrl = server.url();
        click(paying.tv_tijiaorenzheng);
        assertTrue(waitFor(() -> paying.rl_zhifu.getVisibility() == View.VISIBLE, 10000));
        assertEquals("请输入支付密码", paying.tvPayTitle.getText().toString());
        // The panel shows the deposit as typed, with ¥ in front: 100 becomes ¥100.
        assertEquals("¥100", paying.tv_jaige.getText().toString());
        click(paying.im_close);
        assertEquals(View.GONE, paying.rl_zhifu.getVisibility());
        paying.pswView.setText("654321");
        // A wrong password toasts and clears pswView for the next try.
        assertTrue(waitFor(() -> "支付密码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", paying.pswView.getPassWord());
        paying.pswView.setText("123456");
        assertTrue(waitFor(paying::isFinishing, 10000));
        assertEquals("定金已支付,接单成功", ShadowToast.getTextOfLatestToast());
        // Success also finishes the detail and sets Application.mainStatus to 1.
        assertTrue(detail.isFinishing());
        assertEquals(1, Application.mainStatus);
    }

    @Test
    public void inSmsModeTheCodePanelAsksForTheSmsCode() {
        JieDanActivity paying = openPayment("driver-token-0006");
        paying.et_dingjin.setText("50");
        click(paying.tv_tijiaorenzheng);
        assertTrue(waitFor(() -> paying.rl_zhifu.getVisibility() == View.VISIBLE, 10000));
        // Driver 0006 confirms by SMS: the same panel asks for the code, and a wrong code gives
        // the wrong-password toast.
        assertEquals("请输入短信验证码", paying.tvPayTitle.getText().toString());
        paying.pswView.setText("000000");
        assertTrue(waitFor(() -> "支付密码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void theBackButtonsCloseEachScreen() {
        LssHuoYuanXiangQingActivity detail = openDetail("driver-token-0002", "1200", 0);
        click(detail.img_back);
        JieDanActivity paying = openPayment("driver-token-0002");
        click(paying.img_back);
        // This screen is built without extras because LssMyYunShuXieYiActivity supplies its own
        // bundle through message().
        Activity agreement = Robolectric.buildActivity(LssMyYunShuXieYiActivity.class).setup().get();
        click(agreement.findViewById(R.id.img_back));
        assertTrue(detail.isFinishing() && paying.isFinishing() && agreement.isFinishing());
    }

    /**
     * Logs the driver in and opens the launcher screen, which caches the driver's own info, then
     * the detail of waybill wb1001 with the bundle the goods list hands it.
     */
    private static LssHuoYuanXiangQingActivity openDetail(String token, String freight, int waybillType) {
        // Runs before the detail is built, because the detail's button depends on the cached own
        // info.
        cacheOwnInfo(token);
        Bundle data = waybill();
        data.putString("deliveryFreight", freight);
        data.putInt("waybillType", waybillType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LssHuoYuanXiangQingActivity.class).putExtra("data", data);
        LssHuoYuanXiangQingActivity detail = Robolectric.buildActivity(LssHuoYuanXiangQingActivity.class, intent).setup().get();
        // The detail's loading dialog is the latest one; waiting for it to close lets its requests
        // answer first.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return detail;
    }

    private static boolean noDialogShows() {
        // True when none of the dialogs shown so far is still showing.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    private static JieDanActivity openPayment(String token) {
        cacheOwnInfo(token);
        Bundle data = waybill();
        // yue comes from the cached balance, so cacheOwnInfo must run first. String.valueOf of the
        // number gives text such as 1000.0.
        data.putString("yue", String.valueOf(new LssUserUtil(RuntimeEnvironment.getApplication()).getOwn().getResult().getAccountBalance()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JieDanActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(JieDanActivity.class, intent).setup().get();
    }

    private static void cacheOwnInfo(String token) {
        logIn(token);
        JiaShiZhengActivity launcher = Robolectric.buildActivity(JiaShiZhengActivity.class).setup().get();
        // lssown being set shows that JiaShiZhengActivity has fetched the own info and cached it
        // in LssUserUtil.
        assertTrue(waitFor(() -> launcher.lssown != null, 10000));
        // The screen must not close itself for any driver used here.
        assertFalse(launcher.isFinishing());
    }

    private static Bundle waybill() {
        Bundle data = new Bundle();
        // These are the keys the detail and the payment screen read. shif with loadingAddress
        // gives the start address, and loadingDate with unloadingData gives the date range.
        String[][] fields = {{"dingdanid", "wb1001"}, {"loadingName", "上海"}, {"unloadName", "北京"}, {"shif", "上海市"},
                {"mud", "北京市"}, {"loadingAddress", "浦东新区"}, {"unloadAddress", "朝阳区"}, {"shipperName", "华东物流"},
                {"companyName", "货拉多承运"}, {"jiaoyiliang", "交易12次"}, {"loadingDate", "2027-01-05"},
                {"unloadingData", "2027-01-07"}, {"dfj", "钢材 30吨"}, {"carTypeName", "13米 高栏"},
                {"serviceRequire", "需要苫布"}, {"remarks", "准时装货"}, {"phone", "13900000000"}, {"avatar", ""}};
        for (String[] field : fields) {
            data.putString(field[0], field[1]);
        }
        return data;
    }
}
