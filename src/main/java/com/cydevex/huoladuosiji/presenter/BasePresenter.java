package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.bean.Res;
import com.cydevex.huoladuosiji.ui.view.BaseView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BasePresenter<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Sends the request off the main thread and answers on it: an answer with code 200 goes to
     * onSuccess; any other answer, or a failed request, goes to onError with its message.
     */
    protected <T extends Res> void request(Observable<T> call, final Action1<T> onSuccess, final Action1<String> onError) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.code == 200) {
                        onSuccess.call(res);
                    } else {
                        onError.call(res.message);
                    }
                }, e -> onError.call("网络请求失败，请稍后重试"));
    }
}
