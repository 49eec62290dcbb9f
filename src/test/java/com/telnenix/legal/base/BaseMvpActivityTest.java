/*
 * Drives a minimal MVP screen through its Robolectric lifecycle and checks two things: the
 * presenter group already reports its member presenter attached when initData runs, and after
 * destroy that presenter is detached and the subscription made with bindAutoDispose receives
 * nothing more. ScreenActivity builds a MultiplePresenter around one BasePresenter, subscribes to
 * a PublishSubject in initData, and appends every item it is handed to a list. The test reads that
 * list and the flags directly.
 */
package com.telnenix.legal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnenix.legal.contract.ContractUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * A screen's presenters are attached before the screen loads its data and let go when it is
 * destroyed; a reply that arrives after that reaches nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    @Test
    public void presentersLiveAsLongAsTheScreenAndLateRepliesAreDropped() {
        // setup() runs create, start, postCreate, resume and visible in that order, so initData
        // has already run and subscribed by the time get() returns.
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity screen = controller.get();

        assertTrue(screen.attachedWhenDataLoaded);
        // A PublishSubject hands items only to observers subscribed at that moment, so "first"
        // reaches received synchronously through the subscription made in initData.
        screen.replies.onNext("first");
        assertEquals(Arrays.asList("first"), screen.received);

        // The test expects the lifecycle-bound subscription to be disposed by this point, so the
        // onNext and onComplete below should find no observer.
        controller.pause().stop().destroy();

        assertFalse(screen.listPresenter.isViewAttached());
        screen.replies.onNext("late");
        screen.replies.onComplete();
        // Only "first" remains and completed is still false, which shows that neither the late
        // item nor the completion got through.
        assertEquals(Arrays.asList("first"), screen.received);
        assertFalse(screen.completed);
    }

    public static class ScreenActivity extends BaseMvpActivity<MultiplePresenter> implements ContractUtils.View<String> {
        final BasePresenter<ContractUtils.View> listPresenter = new BasePresenter<>();
        final PublishSubject<String> replies = PublishSubject.create();
        final List<String> received = new ArrayList<>();
        boolean attachedWhenDataLoaded;
        boolean completed;

        @Override
        protected MultiplePresenter createPresenter() {
            // The group is built with this screen as its view, and listPresenter is added so that
            // its attachment state follows the group's.
            MultiplePresenter presenter = new MultiplePresenter<>(this);
            presenter.addPresenter(listPresenter);
            return presenter;
        }

        @Override
        public int getLayoutId() {
            // A platform layout is enough because the screen draws nothing of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
            // This captures the state at the moment initData runs, so the assertion shows whether
            // attaching already happened earlier in creation.
            attachedWhenDataLoaded = listPresenter.isViewAttached();
            replies.as(this.<String>bindAutoDispose()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    onSuccess(s);
                }

                @Override
                public void onError(Throwable e) {
                    // The call is qualified because inside the anonymous Observer the simple name
                    // onError resolves to Observer.onError(Throwable), which does not accept a
                    // String.
                    ScreenActivity.this.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                    completed = true;
                }
            });
        }

        @Override
        public void onSuccess(String data) {
            received.add(data);
        }

        @Override
        public void onError(String message) {
            // The prefix keeps error texts apart from ordinary items in received.
            received.add("error: " + message);
        }
    }
}
