package obvatia.swing;

import obvatia.swing.calendar.DateChangeEvent;
import obvatia.swing.calendar.DateChangeListener;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A field that holds a date, typed as yyyy-MM-dd; it tells its property change
 * listeners ("date") whenever the date typed changes.
 */
public class JABSDateField extends JABSTextField {

    private static final String PATTERN = "yyyy-MM-dd";

    private Date date;

    public JABSDateField() {
        setColumns(10);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                textChanged();
            }
        });
    }

    private void textChanged() {
        Date old = date;
        date = parse(getText());
        firePropertyChange("date", old, date);
    }

    private static Date parse(String text) {
        if (text == null)
            return null;
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setLenient(false);
        try {
            return new Date(format.parse(text.trim()).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Sets today's date. */
    public void setDefaultDate() {
        setDate(new java.util.Date());
    }

    public void setDate(java.util.Date date) {
        setText(date == null ? "" : new SimpleDateFormat(PATTERN).format(date));
    }

    /** Starts the field over, holding that date. */
    public void reinit(java.util.Date date) {
        setDate(date);
    }

    /** The date typed, or null when the field holds no valid date. */
    public java.util.Date getDate() {
        return date;
    }

    /** Tells the listener each time the date typed changes. */
    public void addDateChangeListener(DateChangeListener listener) {
        addPropertyChangeListener("date", e -> listener.dateChanged(new DateChangeEvent(this, (Date) e.getNewValue())));
    }

    /** The date typed, or null when the field holds no valid date. */
    public Date getSQLDate() {
        return date;
    }

    public boolean isFilled() {
        return date != null;
    }
}
