/*
 * Drives the information screens against the test server: about-us sections and pages, link
 * handling and sharing on the detail page, news from the home carousel, the virtual tour chain,
 * hospital timings, visitor information, and two image pagers. Most tests start a screen, wait for
 * server data to show, tap a row, and check the intent the screen started. They then start the
 * next screen with that same intent to follow the chain. Share tests also register FileProvider so
 * the saved photo can be handed out as a content Uri. tick() inside wait conditions advances
 * simulated time so that Picasso's delayed delivery of finished images reaches the views.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.list;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pause;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAboutUs;
import com.ralmebex.kdahdoctors.activity.ActAboutUsDetail;
import com.ralmebex.kdahdoctors.activity.ActAboutUsList;
import com.ralmebex.kdahdoctors.activity.ActDetailImage;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActHospitalTiming;
import com.ralmebex.kdahdoctors.activity.ActNewsAndEventDetails;
import com.ralmebex.kdahdoctors.activity.ActPhotoViewer;
import com.ralmebex.kdahdoctors.activity.ActVirtualTour;
import com.ralmebex.kdahdoctors.activity.ActVirtualTourDetail;
import com.ralmebex.kdahdoctors.activity.ActVirtualTourList;
import com.ralmebex.kdahdoctors.activity.ActVisitorInformation;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/** H1–H9: about us, its pages and their links, sharing, news, virtual tour, timings, visitors, image pagers. */
public class InformationJobsTest extends AppTest {

    @Before
    public void providers() throws Exception {
        // Runs before every test: Picasso needs its provider for a context, and every screen here
        // is used as the internal doctor.
        Robolectric.setupContentProvider(PicassoProvider.class);
        loginInternal();
    }

    @Test
    public void aboutUsOpensTheChairpersonPageOrASectionList() {
        ActAboutUs about = start(ActAboutUs.class);
        waitFor("sections", () -> texts(about).contains("Our Hospital"));
        // Row 0 is the chairperson entry, which opens a detail page directly. Row 1 is a section,
        // which opens a page list keyed by its id "2".
        tapRow(list(about), 0);
        Intent chair = nextStarted(about, ActAboutUsDetail.class);
        assertEquals("Chairperson's Message", chair.getStringExtra(Constants.INTENT.TITLE));
        assertEquals("chairperson_message", chair.getStringExtra(Constants.INTENT.SUB_TITLE));
        tapRow(list(about), 1);
        Intent section = nextStarted(about, ActAboutUsList.class);
        assertEquals("2", section.getStringExtra(Constants.INTENT.ABOUT_ID));

        // Starts the list with the intent the section row produced, as the real launch would.
        ActAboutUsList pages = start(ActAboutUsList.class, section);
        waitFor("pages", () -> texts(pages).contains("Accreditations"));
        assertTrue(texts(pages).contains("Vision and Mission"));
        // Row 1 of the section's list is Accreditations. Its detail gets the title and a
        // lower-case key in SUB_TITLE.
        tapRow(list(pages), 1);
        Intent page = nextStarted(pages, ActAboutUsDetail.class);
        assertEquals("Accreditations", page.getStringExtra(Constants.INTENT.TITLE));
        assertEquals("accreditations", page.getStringExtra(Constants.INTENT.SUB_TITLE));
    }

    @Test
    public void aboutUsPageShowsItsPhotoAndText() {
        ActAboutUsDetail page = aboutPage();
        assertTrue(texts(page).contains("Our Hospital"));
        // The body reaches the web view as data rather than a URL, so the HTML is read from the
        // shadow's last loadDataWithBaseURL call.
        String html = shadowOf((WebView) page.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("A 750-bed multi-speciality hospital."));
    }

    @Test
    public void linksInAPageOpenTheDialerMailOrBrowser() {
        ActAboutUsDetail page = aboutPage();
        WebView web = page.findViewById(R.id.news_detail_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each pair is a link and the action of the intent it must start. tel opens the dialer,
        // mailto opens send-to, and both http and https open a viewer.
        String[][] links = {{"tel:+911155550100", Intent.ACTION_DIAL}, {"mailto:info@hospital.test", Intent.ACTION_SENDTO},
                {"http://127.0.0.1/brochure.pdf", Intent.ACTION_VIEW}, {"https://127.0.0.1/about", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            // The client must return true, meaning it handled the link itself, and the started
            // intent must carry the exact link as its data.
            assertTrue(link[0], client.shouldOverrideUrlLoading(web, tap(link[0])));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull(link[0], opened);
            assertEquals(link[0], link[1], opened.getAction());
            assertEquals(link[0], opened.getData().toString());
        }
    }

    @Test
    public void shareSendsTheTextAndTheSavedPhotoThroughTheFileProvider() throws Exception {
        // Without this provider, the screen cannot turn the cached image file into a content Uri.
        Robolectric.setupContentProvider(FileProvider.class);
        ActAboutUsDetail page = aboutPage();
        ImageView photo = page.findViewById(R.id.ivImg);
        // Share is tapped only once Picasso has placed a bitmap in the image view, so this covers
        // sharing an image that is already shown.
        waitFor("the photo", () -> tick() && photo.getDrawable() instanceof BitmapDrawable);
        // Written with its class name because this class declares its own tap for web requests.
        JobSteps.tap(page.findViewById(R.id.rlShare1));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared text is the title, a blank line, then the body as plain text. Trimming drops
        // surrounding whitespace.
        assertEquals("Our Hospital\n\nA 750-bed multi-speciality hospital.", send.getStringExtra(Intent.EXTRA_TEXT).trim());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri points into the provider's shared_images path, while the file itself lies in the
        // cache's images folder and must not be empty.
        assertEquals("content://com.ralmebex.kdahdoctors.fileprovider/shared_images/shareing.png", image.toString());
        assertTrue(new File(page.getCacheDir(), "images/shareing.png").length() > 0);
    }

    @Test
    public void shareOfAPhotoNoLongerInMemoryWaitsForItAndSendsIt() throws Exception {
        Robolectric.setupContentProvider(FileProvider.class);
        ActAboutUsDetail page = aboutPage();
        ImageView photo = page.findViewById(R.id.ivImg);
        waitFor("the photo", () -> tick() && photo.getDrawable() instanceof BitmapDrawable);
        // Dropping the photo's URL from Picasso's memory cache forces the share to fetch the image
        // again. The chooser therefore comes later, which is why the next step polls with tick.
        Picasso.get().invalidate(row("about_us", 2).get("photo").getAsString());
        JobSteps.tap(page.findViewById(R.id.rlShare1));
        waitFor("the chooser", () -> tick() && shadowOf(page).peekNextStartedActivity() != null);
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newsItemFromTheHomeCarousel() {
        ActHome home = start(ActHome.class);
        RecyclerView updates = home.findViewById(R.id.rvLatestUpdates);
        // The carousel is ready only when the adapter exists and holds the two items from the
        // server.
        waitFor("latest updates", () -> updates.getAdapter() != null && updates.getAdapter().getItemCount() == 2);
        tapRow(updates, 0);
        Intent news = nextStarted(home, ActNewsAndEventDetails.class);
        // The first card opens the event with id "1".
        assertEquals("1", news.getStringExtra(Constants.INTENT.EVENT_ID));

        ActNewsAndEventDetails item = start(ActNewsAndEventDetails.class, news);
        waitFor("the item", () -> texts(item).contains("Cardiology CME 2024"));
        assertTrue(texts(item).contains("12 July 2024"));
        String html = shadowOf((WebView) item.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("A day of talks on interventional cardiology"));
    }

    @Test
    public void newsShareWaitsForThePhotoAndSendsIt() {
        Robolectric.setupContentProvider(FileProvider.class);
        ActNewsAndEventDetails item = start(ActNewsAndEventDetails.class, new Intent().putExtra(Constants.INTENT.EVENT_ID, "1"));
        waitFor("the item", () -> texts(item).contains("Cardiology CME 2024"));
        // The event photo's URL is built from the server base by swapping /api/ for the image
        // path. Invalidating it makes the share wait for a fresh load.
        Picasso.get().invalidate(server.baseUrl().replace("/api/", "/img/event-cme.png"));
        JobSteps.tap(item.findViewById(R.id.rlShare1));
        waitFor("the chooser", () -> tick() && shadowOf(item).peekNextStartedActivity() != null);
        Intent send = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // Even after waiting, the image goes out through the same provider path as the about-us
        // share.
        assertEquals("content://com.ralmebex.kdahdoctors.fileprovider/shared_images/shareing.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void virtualTourCategoryThenPlaceThenItsView() {
        ActVirtualTour tour = start(ActVirtualTour.class);
        waitFor("categories", () -> texts(tour).contains("Facilities"));
        tapRow(list(tour), 0);
        Intent category = nextStarted(tour, ActVirtualTourList.class);
        assertEquals("1", category.getStringExtra(Constants.INTENT.VIRTUAL_CATEGORY_ID));

        ActVirtualTourList places = start(ActVirtualTourList.class, category);
        waitFor("places", () -> texts(places).contains("Suite"));
        // Only places in the chosen category are listed: Suite shows and Lobby does not.
        assertFalse(texts(places).contains("Lobby"));
        tapRow(list(places), 1);
        Intent place = nextStarted(places, ActVirtualTourDetail.class);
        assertEquals("2", place.getStringExtra(Constants.INTENT.VIRTUAL_TOUR_ID));

        ActVirtualTourDetail view = start(ActVirtualTourDetail.class, place);
        WebView web = view.findViewById(R.id.webview);
        waitFor("the tour", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The tour view loads the place's image URL straight into the web view, not as inline
        // data.
        assertEquals(server.baseUrl().replace("/api/", "/img/tour-suite-360.png"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hospitalTimingsAreGroupedAndASingleEntryGroupShowsNoTitle() {
        ActHospitalTiming timing = start(ActHospitalTiming.class);
        // "24 hours" belongs to a group with a single entry, so its arrival shows the data is
        // bound.
        waitFor("timings", () -> texts(timing).contains("24 hours"));
        String shown = texts(timing);
        for (String s : new String[]{"Out-patient Department", "Sunday", "9:00 AM - 1:00 PM", "Selected clinics only", "All days"}) {
            assertTrue(s, shown.contains(s));
        }
        // That single-entry group shows no title, so "Emergency" must be absent even though its
        // timing is shown.
        assertFalse(shown.contains("Emergency"));
    }

    @Test
    public void visitorInformationIsGroupedWithItsNotes() {
        ActVisitorInformation visitors = start(ActVisitorInformation.class);
        waitFor("visitor information", () -> texts(visitors).contains("Basement parking"));
        String shown = texts(visitors);
        for (String s : new String[]{"Visiting Hours", "ICU", "5:00 PM - 6:00 PM", "Two visitors per patient"}) {
            assertTrue(s, shown.contains(s));
        }
    }

    @Test
    public void photoViewerOpensAtTheGivenPictureAndCloses() {
        String host = server.baseUrl().replace("/api/", "/img/");
        // Two image URLs with start position 1, so the pager must open on the second picture.
        Intent intent = new Intent().putExtra(Constants.INTENT.Image_URL, new String[]{host + "report-a.png", host + "report-b.png"})
                .putExtra(Constants.INTENT.POS, 1);
        ActPhotoViewer viewer = start(ActPhotoViewer.class, intent);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // pause lets the pager lay out its pages. The test then takes the pager's last child as
        // the page for position 1.
        pause();
        ImageView shown = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.ivadd);
        waitFor("the picture", () -> shown.getDrawable() instanceof BitmapDrawable);
        viewer.findViewById(R.id.ivClose).performClick();
        // The close button finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void orphanImagePagerShowsItsSampleImage() {
        // Started with no extras, the screen still shows four pages of a bundled sample.
        ActDetailImage pager = start(ActDetailImage.class);
        RecyclerView pages = pager.findViewById(R.id.rvMedia);
        assertEquals(4, pages.getAdapter().getItemCount());
        pause();
        ImageView first = pages.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivPost);
        // The first page's bitmap must come from the test_prescription_img drawable, as the
        // Robolectric shadow records the resource it was created from.
        waitFor("the sample image", () -> tick() && first.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) first.getDrawable()).getBitmap()).getCreatedFromResId() == R.drawable.test_prescription_img);
    }

    // ----------------------------------------------------------------------------- helpers

    private ActAboutUsDetail aboutPage() {
        // The extras a list row passes to a detail page. The helper waits until the web view has
        // received its HTML, so callers can read it or wait on the photo right away.
        Intent intent = new Intent().putExtra(Constants.INTENT.From, "ActAboutUsList").putExtra(Constants.INTENT.TITLE, "Our Hospital")
                .putExtra(Constants.INTENT.SUB_TITLE, "our-hospital");
        ActAboutUsDetail page = start(ActAboutUsDetail.class, intent);
        WebView web = page.findViewById(R.id.news_detail_webview);
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return page;
    }

    /** What the web view hands its client when a link in the page is tapped. */
    private static WebResourceRequest tap(String url) {
        // A fixed request as for a user's tap on a main-frame link: GET, with a gesture, no
        // redirect and no headers. Only the URL varies.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
