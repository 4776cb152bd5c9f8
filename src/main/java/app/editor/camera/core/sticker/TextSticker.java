/*
 * Draws a string as a sticker. The drawable sets the sticker's size and is drawn behind the text.
 * The text is wrapped with StaticLayout to the drawable's width minus padding, then drawn line by
 * line with one TextPaint. The style setters only change that paint, and none of them calls
 * resizeText, so the size follows changes to text or style only once resizeText is run.
 */
package app.editor.camera.core.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.telrania.villagephotoframes.editorcamera.R;

/**
 * A sticker that draws its text, wrapped and centred vertically, inside its drawable's bounds.
 */
public class TextSticker extends Sticker {

    private static final float MAX_TEXT_SIZE = 150f;
    private static final float MIN_TEXT_SIZE = 12f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean bold;
    private boolean italic;
    /**
     * The alpha is remembered because setColor replaces the paint's alpha with the colour's own,
     * and setTextColor puts it back.
     */
    private int textAlpha = 255;

    public TextSticker(Context context) {
        // The drawable's intrinsic size becomes the sticker's width and height.
        setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        textPaint.setTextSize(MAX_TEXT_SIZE);
        textPaint.setColor(Color.BLACK);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // getWidth and getHeight already read the new drawable here, so the bounds match its own
        // intrinsic size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
        // The layout only breaks the lines; each line is drawn with this sticker's paint.
        StaticLayout layout = makeLayout(textPaint);
        // This centres the text block vertically. If the text is taller than the sticker, top
        // becomes negative and the text spills over both edges.
        float top = (getHeight() - layout.getHeight()) / 2f;
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Each line ends at its last visible character, so trailing spaces are skipped. x is
            // shifted by the padding because the layout was measured at the narrower width.
            canvas.drawText(text, layout.getLineStart(i), layout.getLineVisibleEnd(i),
                    getPadding() + layout.getLineLeft(i), top + layout.getLineBaseline(i), textPaint);
        }
    }

    private int getPadding() {
        // The padding is one twentieth of the width on each side. For example, a sticker 400 px
        // wide gets 20 px of padding and wraps at 360 px.
        return getWidth() / 20;
    }

    private StaticLayout makeLayout(TextPaint paint) {
        // The width is at least 1, so very narrow drawables still give a valid layout width.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, getWidth() - 2 * getPadding()))
                .setAlignment(alignment).build();
    }

    /**
     * Sets the largest text size (up to MAX_TEXT_SIZE) whose wrapped text fits the drawable's height.
     */
    public void resizeText() {
        // The trial sizes are set on a copy, so the drawn text keeps its size until the search
        // ends. The copy keeps the current typeface and style, which affect the wrapped height.
        TextPaint probe = new TextPaint(textPaint);
        float size = MAX_TEXT_SIZE;
        probe.setTextSize(size);
        // The size steps down by 2 from 150 until the wrapped text fits. For example, a 400 x 300
        // sticker must fit within 300 - 40 = 260 px. A text that never fits stops at 12, and 12 is
        // then used anyway.
        while (size > MIN_TEXT_SIZE && makeLayout(probe).getHeight() > getHeight() - 2 * getPadding()) {
            size -= 2;
            probe.setTextSize(size);
        }
        textPaint.setTextSize(size);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // This does not resize the text; resizeText must run afterwards for the size to fit the
        // new text.
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        // This restores the alpha set by setTextAlpha, which setColor has just replaced.
        textPaint.setAlpha(textAlpha);
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        textPaint.setAlpha(alpha);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTextSize(float size) {
        // The next resizeText call overwrites this size.
        textPaint.setTextSize(size);
    }

    /**
     * @param size shadow blur radius in px, also its offset to the right and down; 0 removes the shadow
     */
    public void setShadowSize(int size) {
        textPaint.setShadowLayer(size, size, size, Color.DKGRAY);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        applyStyle();
    }

    public void toggleBold() {
        bold = !bold;
        applyStyle();
    }

    public void toggleItalic() {
        italic = !italic;
        applyStyle();
    }

    public void toggleUnderline() {
        // Underline is toggled directly on the paint, unlike bold and italic, which need a new
        // Typeface.
        textPaint.setUnderlineText(!textPaint.isUnderlineText());
    }

    /**
     * The typeface is rebuilt from the base font each time, so the two flags combine. For example,
     * bold and italic together give style 3, BOLD_ITALIC.
     */
    private void applyStyle() {
        // Fonts without a bold or italic face get them synthesized (fake bold, slanted glyphs).
        textPaint.setTypeface(Typeface.create(typeface, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
    }
}
