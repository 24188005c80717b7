/*
 * Connects the @Receive methods of PromoteSelectConsumeActivity to RxEvents. bind subscribes to
 * three tags and returns an UnBinder that holds all three subscriptions. Each subscriber reaches
 * the activity through a WeakReference and drops the event once the activity has been collected,
 * so the bus does not keep the activity alive. refreshProductSelected and putDailyBudget run on
 * the posting thread through Schedulers.immediate, while open_ad is moved to the Android main
 * thread. The nested forwarder classes make the same calls but hold a strong reference to the
 * activity.
 */
package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PromoteSelectConsumeActivity$$EventBinder implements IEventBinder<PromoteSelectConsumeActivity> {

    @Override
    public UnBinder binding(Object object) {
        return this.bind((PromoteSelectConsumeActivity) object);
    }


    public UnBinder bind(final PromoteSelectConsumeActivity object) {
        // Collects the three subscriptions made below; nothing in this class unsubscribes them.
        final UnBinder unBinder = new UnBinder();

        final WeakReference<PromoteSelectConsumeActivity> reference = new WeakReference<PromoteSelectConsumeActivity>(object);

        unBinder.add(
            RxEvents.getInstance()
                    .asObservable(Object.class, new String[]{"refreshProductSelected"})
                    .observeOn(Schedulers.immediate())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object aObject) {
                            // The reference check skips events that arrive after the activity has
                            // been collected.
                            if (reference.get() != null) {
                                reference.get().refreshProductSelected(aObject);
                            }
                        }
                    })
        );

        unBinder.add(
            RxEvents.getInstance()
                    .asObservable(Long.class, new String[]{"putDailyBudget"})
                    .observeOn(Schedulers.immediate())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            dispatchPutDailyBudget(aLong);
                        }

                        public void dispatchPutDailyBudget(Long aLong) {
                            if (reference.get() != null) {
                                reference.get().putDailyBudget(aLong);
                            }
                        }
                    })
        );

        unBinder.add(
            RxEvents.getInstance()
                    .asObservable(Map.class, new String[]{"open_ad"})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Map>() {
                        @Override
                        public void call(Map map) {
                            dispatchOnStartAd(map);
                        }

                        public void dispatchOnStartAd(Map map) {
                            if (reference.get() != null) {
                                reference.get().onStartAd(map);
                            }
                        }
                    })
        );
        return unBinder;
    }

    /**
     * Strong-reference counterpart of the first subscriber: it calls refreshProductSelected with
     * no null check and keeps the activity reachable while it is held.
     */
    static class RefreshProductSelectedForwarder implements Action1<Object> {
        final PromoteSelectConsumeActivity activity;

        RefreshProductSelectedForwarder(PromoteSelectConsumeActivity activity) {
            this.activity = activity;
        }

        public void call(Object obj) {
            activity.refreshProductSelected(obj);
        }
    }

    /**
     * Strong-reference forwarder for putDailyBudget, which goes through forwardDailyBudget just as
     * dispatchPutDailyBudget does above.
     */
    static class DailyBudgetForwarder implements Action1<Long> {
        final PromoteSelectConsumeActivity activity;

        DailyBudgetForwarder(PromoteSelectConsumeActivity activity) {
            this.activity = activity;
        }

        public void call(Long obj) {
            forwardDailyBudget(obj);
        }

        public void forwardDailyBudget(Long obj) {
            activity.putDailyBudget(obj);
        }
    }

    /**
     * Relays the "open_ad" map to onStartAd. The binder delivers it on the main thread.
     */
    static class OpenAdForwarder implements Action1<Map> {
        final PromoteSelectConsumeActivity activity;

        OpenAdForwarder(PromoteSelectConsumeActivity activity) {
            this.activity = activity;
        }

        public void call(Map obj) {
            forwardStartAd(obj);
        }

        public void forwardStartAd(Map obj) {
            activity.onStartAd(obj);
        }
    }
}
