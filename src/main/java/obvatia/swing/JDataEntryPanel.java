/*
 * Hosts one presentation object as a single-record form and drives that record's life cycle. The
 * constructor stores its settings and calls jbInit, which builds the presentation object, gives it
 * this form and the access level, and, when record actions are asked for, adds New, Save and
 * Delete buttons and starts on a new record. Mode 1 marks a record not yet stored and mode 2 a
 * stored one. actionNew and showRecord set these modes, actionSave chooses create or store by them
 * and then moves to 2, and actionDelete acts only in 2. setMode keeps the presentation object's
 * mode equal to the form's.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The one-record form: hosts a presentation object in a screen of its own and,
 * when asked for record actions, adds, saves and deletes its record.
 */
public abstract class JDataEntryPanel extends JABSPresentationObject implements DataEntryFormIC {

    private transient ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");

    protected JABSPresentationObject absPresentationObject;
    private final boolean recordActions;
    private String title;

    public JDataEntryPanel(int accessLevel, Frame parentFrame, String title, boolean recordActions) {
        // recordActions must be set before jbInit runs, since jbInit reads it to decide whether to
        // add the record buttons and open a new record.
        this.title = title;
        this.recordActions = recordActions;
        setAccessLevel(accessLevel);
        setDataEntryForm(this);
        jbInit();
    }

    protected abstract JABSPresentationObject createPresentationObject();

    @Override
    protected void jbInit() {
        absPresentationObject = createPresentationObject();
        // A presentation object that already names its data entry form keeps it; otherwise this
        // form becomes that form.
        if (absPresentationObject.getDataEntryForm() == null)
            absPresentationObject.setDataEntryForm(this);
        absPresentationObject.setAccessLevel(getAccessLevel());
        absPresentationObject.initPresentationObject();
        setLayout(new BorderLayout());
        add(absPresentationObject, BorderLayout.CENTER);
        if (recordActions) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(button("btnNew", this::actionNew));
            buttons.add(button("btnSave", this::actionSave));
            buttons.add(button("btnDelete", this::actionDelete));
            add(buttons, BorderLayout.NORTH);
            // Starts the form on a fresh unsaved record in mode 1, so the first Save creates
            // rather than stores.
            actionNew();
        }
        // Enter pressed in any component inside this form reaches actionEnterPressed.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        getActionMap().put("enter", new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                actionEnterPressed();
            }
        });
    }

    private JABSButton button(String key, Runnable action) {
        JABSButton button = new JABSButton();
        button.setName(key);
        button.setText(frameworkRes.getString(key));
        button.addActionListener(e -> action.run());
        return button;
    }

    /** Clears the form for a new record. */
    public void actionNew() {
        try {
            PersistentObject po = absPresentationObject.createNewObject();
            // The new object becomes current before the mode and fields change, so the later steps
            // and a Save work on it. clearAllFields runs before mapObjectToScreen, so the new
            // object's own values are what stays on screen.
            absPresentationObject.setCurrentObject(po);
            setMode(1);
            clearAllFields();
            absPresentationObject.mapObjectToScreen(po);
            enableKeyFields();
            firstKeyFieldGetFocus();
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Shows a stored record to be changed. */
    public void showRecord(PersistentObject po) {
        absPresentationObject.setCurrentObject(po);
        setMode(2);
        absPresentationObject.mapObjectToScreen(po);
        firstModifiableFieldGetFocus();
    }

    @Override
    public boolean actionSave() {
        try {
            PersistentObject po = absPresentationObject.getCurrentObject();
            absPresentationObject.mapScreenToObject(po);
            // A failed validation returns false with nothing written and the mode unchanged.
            if (!absPresentationObject.validateObject())
                return false;
            // Mode 1 means the record is not yet stored, so create inserts it. The switch to mode
            // 2 that follows makes a second Save call store instead.
            if (getMode() == 1)
                absPresentationObject.create();
            else
                absPresentationObject.store();
            setMode(2);
            actionAfterSave();
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
    }

    @Override
    public void actionAfterSave() {
        // Shows the current object again after saving, so the screen matches the object as it
        // stands after create or store.
        absPresentationObject.mapObjectToScreen(absPresentationObject.getCurrentObject());
    }

    /** Closes the window that shows the form. */
    @Override
    public void actionClose() {
        javax.swing.JInternalFrame frame = (javax.swing.JInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(
                javax.swing.JInternalFrame.class, this);
        // Outside any internal frame the lookup gives null, and nothing is closed.
        if (frame != null)
            frame.doDefaultCloseAction();
    }

    public void actionDelete() {
        // Only a stored record, in mode 2, can be removed; on a new record the call does nothing.
        if (getMode() != 2)
            return;
        try {
            absPresentationObject.remove();
            // After removal the form moves on to a fresh record, so the removed object is no
            // longer current.
            actionNew();
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Enter: moves on to the fields that may be changed. */
    protected void actionEnterPressed() {
        firstModifiableFieldGetFocus();
    }

    public void clearAllFields() {
    }

    public void enableKeyFields() {
    }

    public void firstKeyFieldGetFocus() {
        absPresentationObject.requestFocusInWindow();
    }

    public void firstModifiableFieldGetFocus() {
        absPresentationObject.requestFocusInWindow();
    }

    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        // The null check covers calls made before jbInit has created the presentation object.
        if (absPresentationObject != null)
            absPresentationObject.setMode(mode);
    }

    @Override
    public JABSPresentationObject getPresentationObject() {
        return absPresentationObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The current object of the presentation object that this form belongs to, or null. */
    @Override
    public PersistentObject getParentObject() {
        return getParentPresObj() == null ? null : getParentPresObj().getCurrentObject();
    }
}
