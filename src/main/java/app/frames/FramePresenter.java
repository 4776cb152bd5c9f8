/*
 * Starts a frame load and hands its result to a FrameView. loadFrames builds a FrameLoader with
 * one of two integer arguments, picked by the portrait flag, and a FrameCallback. When the loader
 * invokes the callback, deliver passes any non-null FramesModel to the view and drops a null one.
 */
package app.frames;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.frame.loader.FrameLoader;
import app.frame.model.FramesModel;

public final class FramePresenter {
    private final FrameView view;

    public FramePresenter(FrameView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    private final FrameView getView() {
        return this.view;
    }

    public final void loadFrames(boolean portrait) {
        new FrameLoader(portrait ? 1379 : 1380, new FrameCallback());
    }

    private final class FrameCallback extends Lambda<Unit> implements Function1<FramesModel, Unit> {
        FrameCallback() {
            super(1);
        }
        @Override public Unit invoke(FramesModel o) {
            deliver(o);
            return Unit.INSTANCE;
        }

        public final void deliver(FramesModel frames) {
            if (frames != null)
                getView().onFramesLoaded(frames);
        }
    }

    public interface FrameView {
        void onFramesLoaded(FramesModel frames);
    }
}
