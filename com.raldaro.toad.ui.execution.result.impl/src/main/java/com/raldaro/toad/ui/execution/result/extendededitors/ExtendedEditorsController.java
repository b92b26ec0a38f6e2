/*
 * Keeps a registry from each extended editor to the part that shows it, and switches those parts
 * on a shared sash. open shows and activates only the requested editor's part, close hides every
 * part, and setLayoutDirection flips the sash orientation. Each of these then notifies its own
 * listener list.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.util.ListenerList;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.ui.model.application.ui.MGenericTile;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Default implementation of {@link IExtendedEditorsController}
 */
public class ExtendedEditorsController implements IExtendedEditorsController {
    
    /**
     * Keyed by editor equality: registering the same editor again replaces its part, and the
     * iteration order over parts is unspecified.
     */
    private final Map<IExtendedEditor, MPart> editorsMap = new HashMap<>();
    
    private final MGenericTile<?> sash;
    private final EPartService partService;
    
    private final ListenerList<IExtendedEditorsListener> listeners = new ListenerList<>();
    private final ListenerList<IExtendedEditorsLayoutListener> layoutListeners = new ListenerList<>();
    
    public ExtendedEditorsController(MGenericTile<?> sash, EPartService partService) {
        this.sash = sash;
        this.partService = partService;
    }

    @Override
    public void addListener(IExtendedEditorsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IExtendedEditorsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addLayoutListener(IExtendedEditorsLayoutListener listener) {
        layoutListeners.add(listener);
    }
    
    public void removeLayoutListener(IExtendedEditorsLayoutListener listener) {
        layoutListeners.remove(listener);
    }

    @Override
    public void registerEditor(IExtendedEditor editor, MPart part) {
        editorsMap.put(editor, part);
    }

    @Override
    public void open(IExtendedEditor extendedEditor) {
        
        for (Map.Entry<IExtendedEditor, MPart> entry : editorsMap.entrySet()) {
            boolean equals = entry.getKey().equals(extendedEditor);
            entry.getValue().setVisible(equals);
            if (equals) {
                
                partService.activate(entry.getValue(), true);
                
                for (IExtendedEditorsListener listener : listeners) {
                    listener.extendedEditorOpened(extendedEditor);
                }
            }
        }
        
    }


    @Override
    public void close(IExtendedEditor extendedEditor) {
        
        for (MPart part : editorsMap.values()) {
            part.setVisible(false);
        }
        
        for (IExtendedEditorsListener listener : listeners) {
            listener.extendedEditorsClosed();
        }
        
    }
    
    @Override
    public void setLayoutDirection(EExtendedEditorsLayout layout) {
        // VERTICAL sets the sash horizontal (true); HORIZONTAL or any other value, including null,
        // sets it false. Listeners receive the value as passed.
        sash.setHorizontal(EExtendedEditorsLayout.VERTICAL.equals(layout));
        for (IExtendedEditorsLayoutListener listener : layoutListeners) {
            listener.layoutDirectionChanged(layout);
        }
    }

    @Override
    public Set<IExtendedEditor> getRegisteredEditors() {
        return editorsMap.keySet();
    }
}
