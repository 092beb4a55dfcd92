/*
 * Holds one emblem line of an emblem template as a mutable bean. The template is referenced only
 * by its numeric ID, while the embroidery colour is held as an object. Every setter stores its
 * value as given, with no checks.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * One emblem of an emblem template: where it goes on the garment, its text,
 * the embroidery colour and its price.
 */
public class EmblemTemplateLine extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * A plain numeric key rather than a reference, so nothing here checks that such a template
     * exists.
     */
    private long emblemTemplateID;
    private String code;
    private String position;
    private String description;
    private String emblemText;
    private EmbroideryColor embroideryColor;
    /**
     * Boxed, so a line may have no price at all, and callers that unbox it must handle null.
     */
    private Double price;
    /**
     * New lines start active until setActive(false) is called.
     */
    private boolean active = true;

    public long getEmblemTemplateID() {
        return emblemTemplateID;
    }

    public void setEmblemTemplateID(long emblemTemplateID) {
        this.emblemTemplateID = emblemTemplateID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmblemText() {
        return emblemText;
    }

    public void setEmblemText(String emblemText) {
        this.emblemText = emblemText;
    }

    public EmbroideryColor getEmbroideryColor() {
        return embroideryColor;
    }

    public void setEmbroideryColor(EmbroideryColor embroideryColor) {
        this.embroideryColor = embroideryColor;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
