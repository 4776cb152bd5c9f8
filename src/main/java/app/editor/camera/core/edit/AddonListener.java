package app.editor.camera.core.edit;

import app.listener.OnImageSelectedListener;

/**
 * The editor's name for the add-on image list's listener.
 */
public interface AddonListener extends OnImageSelectedListener {
}
