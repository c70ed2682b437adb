package device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's web view renderer, a plain stand-in (Robolectric's WebView loads and draws nothing): a
 * page that the app loads over http(s) from this machine is fetched with the headers it gave, the client hears the load
 * start and finish, and the page's text shows as lines inside the WebView, each link a line that a
 * tap follows as a WebView does (the client's shouldOverrideUrlLoading first). No scripts, no styles.
 */
@Implements(WebView.class)
public class DeviceWeb extends ShadowWebView {

    /** A link (href, text), a block's edge (a line ends), a part not shown, or another tag (dropped). */
    private static final Pattern PART = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>|(</?(?:p|li|h\\d|div|ul|ol|tr|br)\\b[^>]*>)"
            + "|<(title|script|style)\\b.*?</\\4>|<[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject
    private WebView real;

    @Override
    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        // super records the URL and headers, and show() reads those headers back later.
        super.loadUrl(url, headers);
        // The page loads on the main looper after loadUrl returns. URLs not starting with http are
        // only recorded.
        if (url != null && url.startsWith("http")) new Handler(Looper.getMainLooper()).post(() -> show(url));
    }

    /** Fills the space it is given, its page as tall as it needs. */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        for (int i = 0; i < real.getChildCount(); i++) {
            // Children get the full width and unbounded height.
            real.getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        }
        // The height is the page's own height, bounded by the spec, or 0 before any page.
        reflector(AsView.class, real).setMeasuredDimension(width,
                View.resolveSize(real.getChildCount() > 0 ? real.getChildAt(0).getMeasuredHeight() : 0, heightSpec));
    }

    /** Takes the place it is laid out in (a WebView leaves that to its engine). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // @Direct calls View's own setFrame, so the call doesn't come back to this shadow.
        return reflector(AsView.class, real).setFrame(left, top, right, bottom);
    }

    /** The WebView's own View methods. */
    @ForType(View.class)
    interface AsView {
        void setMeasuredDimension(int width, int height);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < real.getChildCount(); i++) {
            View child = real.getChildAt(i);
            canvas.save();
            // Each child draws at its laid-out position.
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
    }

    /** Fetches the page and shows its text and links in place of what it showed before. */
    private void show(String url) {
        String html;
        try {
            // the device reaches only this machine (the API replacement server), not the internet
            if (!"127.0.0.1".equals(new URL(url).getHost())) throw new java.io.IOException("not on this machine: " + url);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            Map<String, String> headers = getLastAdditionalHttpHeaders();
            if (headers != null) headers.forEach(c::setRequestProperty);
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // \A reads the whole body as one token; an empty body gives "".
                html = s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Any failure, including another host or an HTTP error, shows this fixed message as
            // the page.
            html = "网页无法打开";
        }
        // The client hears a finished load even when the fetch failed.
        performSuccessfulPageLoadClientCallbacks();
        LinearLayout page = new LinearLayout(real.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        StringBuilder line = new StringBuilder();
        Matcher m = PART.matcher(html);
        int at = 0;
        while (m.find()) {
            // Text between matches joins the current line. Title, script and style match with
            // their content and vanish; other tags drop while their text stays.
            line.append(html, at, m.start());
            at = m.end();
            if (m.group(1) != null) {
                line(page, line, null);
                // Inner tags are stripped from the link text, and &amp; in the href is decoded.
                line(page, new StringBuilder(m.group(2).replaceAll("<[^>]*>", "")), m.group(1).replace("&amp;", "&"));
            } else if (m.group(3) != null) {
                line(page, line, null);
            }
        }
        line.append(html.substring(at));
        line(page, line, null);
        // The new page replaces the one shown before.
        real.removeAllViews();
        real.addView(page, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
    }

    /** Adds the text gathered so far as a line (a link when href is given), and empties it. */
    private static void line(LinearLayout page, StringBuilder text, String href) {
        // Entities other than &nbsp; and &amp; stay as written.
        String s = text.toString().replaceAll("\\s+", " ").replace("&nbsp;", " ").replace("&amp;", "&").trim();
        text.setLength(0);
        if (s.isEmpty()) return;
        TextView t = new TextView(page.getContext());
        t.setText(s);
        t.setTextSize(15);
        t.setPadding(24, 12, 24, 12);
        if (href != null) {
            t.setTextColor(0xff1a5fb4);
            t.setOnClickListener(x -> {
                // The WebView is looked up at tap time, from the page's parent.
                WebView web = (WebView) page.getParent();
                WebViewClient client = shadowOf(web).getWebViewClient();
                // The WebView loads the link itself unless a client takes it.
                if (client == null || !client.shouldOverrideUrlLoading(web, href)) web.loadUrl(href);
            });
        }
        page.addView(t);
    }
}
