// Plain stand-in of net.minecraft.network.chat.MutableComponent (Minecraft 1.21.1): a literal or translatable text.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text;
    private final Object[] args; // null for a literal, else the arguments of translation key `text`

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    // Simplified: styles are not kept (nothing here draws glyphs or colours).
    public MutableComponent withStyle(ChatFormatting formatting) {
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formattings) {
        return this;
    }

    // %s takes the next argument, %2$s the second, %% is a percent sign; a missing argument leaves the placeholder.
    public String getString() {
        if (args == null) return text;
        Matcher m = FORMAT.matcher(Language.getInstance().getOrDefault(text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = m.group();
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else if (m.group(2).equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index >= 0 && index < args.length) {
                    replacement = args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]);
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
