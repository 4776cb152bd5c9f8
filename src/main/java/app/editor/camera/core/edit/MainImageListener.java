package app.editor.camera.core.edit;

/**
 * Told when the main photo is touched.
 */
public interface MainImageListener {
    void onMainImageSelected();
}
