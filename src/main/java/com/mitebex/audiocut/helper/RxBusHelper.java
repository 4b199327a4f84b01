package com.mitebex.audiocut.helper;

import com.dzm.liblibrary.utils.HanderUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * App-wide event codes, delivered to subscribers on the main thread. Codes in use: 5 a work was
 * saved or changed, 7 a work was deleted, 9 then 8 after an export.
 */
public class RxBusHelper {

    /**
     * Only touched on the main thread: post hands the code over to it first.
     */
    private static final PublishSubject<Integer> subject = PublishSubject.create();

    public static void post(final int code) {
        // Runs inline when already on the main thread, so subscribers see the code before post
        // returns.
        HanderUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                subject.onNext(code);
            }
        });
    }

    /**
     * The consumer receives every code posted until the returned Disposable is passed to
     * unsubscribe.
     */
    public static Disposable subscribe(Consumer<Integer> consumer) {
        return subject.subscribe(consumer);
    }

    public static void unsubscribe(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
