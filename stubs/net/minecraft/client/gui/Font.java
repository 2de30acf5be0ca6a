// Plain stand-in of net.minecraft.client.gui.Font (Minecraft 1.21.1): fixed 6 px per character, 9 px lines; drawInBatch is recorded in `calls`.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    /** Stand-in record: "drawInBatch <x> <y> <AARRGGBB> <shadow> <matrix translation> <text>". */
    public final List<String> calls = new ArrayList<>();

    /** Stand-in: built by Minecraft, no glyph data. */
    public Font() {}

    public int width(String text) {
        // Simplified: every character is 5 px wide plus 1 px spacing.
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        Vector3f t = matrix.getTranslation(new Vector3f());
        calls.add(String.format(java.util.Locale.ROOT, "drawInBatch %.1f %.1f %08X %b (%.3f,%.3f,%.3f) %s",
                x, y, color, shadow, t.x, t.y, t.z, text.getString()));
        return (int) x + width(text) + (shadow ? 1 : 0);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
