package la.blend.android.models.motionview;

/**
 * Layer of a text entity: the text and the font it is drawn with. The text starts empty, never
 * null, because the entities measure it as soon as they are built.
 */
public class BubbleLayer extends Layer {

    private String text = "";
    private Font font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
