package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.ui.view.ZhiFuDingJinView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;

import java.util.Map;

public class ZhiFuDingJinPresenter extends BasePresenter<ZhiFuDingJinView> {

    /**
     * Pays the deposit of a created payment order, with the code the driver entered.
     */
    public void getData(Map<String, Object> map) {
        String token = new LssUserUtil(view.getContext()).getUser().getResult().getToken();
        request(RetrofitClient.api().payDeposit(token, map), res -> view.successzfdj(res.message), view::errorzfdj);
    }
}
