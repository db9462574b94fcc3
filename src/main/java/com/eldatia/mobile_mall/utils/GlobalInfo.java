package com.eldatia.mobile_mall.utils;

/**
 * Text helpers shared by the product screens.
 */
public final class GlobalInfo {

    private GlobalInfo() {
    }

    /**
     * The text of an HTML fragment: script and style blocks and all tags removed, the common
     * entities decoded, surrounding white space trimmed. Null gives "".
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("<[^>]+>", "");
        text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        return text.trim();
    }
}
