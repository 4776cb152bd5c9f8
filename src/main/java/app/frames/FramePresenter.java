package app.frames;

import j.d.b.b;

import app.frame.loader.FrameLoader;
import app.frame.model.FramesModel;

public final class FramePresenter {
    private final FrameView view;

    public FramePresenter(FrameView view) {
        b.d(view, "view");
        this.view = view;
    }

    private final FrameView getView() {
        return this.view;
    }

    public final void loadFrames(boolean portrait) {
        // The portrait flag picks the first id, otherwise the second. The loader reports back
        // through FrameCallback.
        new FrameLoader(portrait ? 1379 : 1380, new FrameCallback());
    }

    private final class FrameCallback extends j.d.b.c_2 implements j.d.a.a<FramesModel, j.c_2> {
        FrameCallback() {
            super(1);
        }
        @Override public Object b(Object o) {
            deliver((FramesModel) o);
            return j.c_2.a;
        }

        /**
         * A null result is dropped, and the view gets no callback at all.
         */
        public final void deliver(FramesModel frames) {
            if (frames != null)
                getView().onFramesLoaded(frames);
        }
    }

    public interface FrameView {
        void onFramesLoaded(FramesModel frames);
    }
}
