/*
 * Robolectric tests of TabActivity's pager and of HardwareDataUpdaterThread, which refreshes a
 * page's values. open serves a DataServer tree, saves its port, parses it with JsonHWValueParser
 * as a Connect would, and starts TabActivity with the result and a refresh interval. stopServer
 * runs after each test on the server field, so each test must set it, through open or directly.
 * card finds a page's fragment by a tag made from the pager id and the page index, lays its grid
 * out, and reads one card's text.
 */
package co.rendalia.aohm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import co.rendalia.aohm.DataServer;
import co.rendalia.aohm.R;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    private HttpServer server;

    /** Starts the pages on the tree that the app itself reads from the server, as after a Connect. */
    private ActivityController<TabActivity> open(Callable<String> body, int refresh) throws Exception {
        server = DataServer.start(body);
        DataServer.save(RuntimeEnvironment.getApplication(), server.getAddress().getPort());
        HardwareData root = JsonHWValueParser.parseData(RuntimeEnvironment.getApplication(), 5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("element", root).putExtra("refresh", refresh);
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The text of one card on a page, as shown. */
    private String card(TabActivity pages, int page, int position, int id) {
        View view = pages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        GridView grid = (GridView) view.findViewById(R.id.gridview);
        // A GridView makes its child views only during layout, so measuring it exactly at 800 by
        // 1200 and laying it out gives getChildAt views to return; position counts the children
        // laid out, which here covers every card, since a page has at most two.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1200);
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void onePagePerComponentWithACardPerGroup() throws Exception {
        // An interval of 60 keeps any refresh from changing the values while the asserts run.
        TabActivity pages = open(() -> DataServer.tree("12.0 %"), 60).get();
        assertEquals("MYPC", pages.getTitle().toString());
        ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Board", pager.getAdapter().getPageTitle(0));
        assertEquals("CPU", pager.getAdapter().getPageTitle(1));
        assertEquals("Temperatures", card(pages, 0, 0, R.id.value_title));
        // A card's data line is the sensor's name and its reading joined by a space.
        assertEquals("System 40.0 °C", card(pages, 0, 0, R.id.value_data));
        assertEquals("Load", card(pages, 1, 0, R.id.value_title));
        assertEquals("Total 12.0 %", card(pages, 1, 0, R.id.value_data));
        assertEquals("Clocks", card(pages, 1, 1, R.id.value_title));
        assertEquals("Core 1 3000 MHz", card(pages, 1, 1, R.id.value_data));
    }

    @Test
    public void pageRefreshesUntilStopped() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Each request answers with a load one higher than the last, so the parse in open gets 1.0
        // % and each refresh a larger number. The loop waits up to 50 times 100 ms, idling the
        // main looper so posted updates apply, until the shown value changes; the match on 2 to 9
        // then expects one of the next few requests.
        ActivityController<TabActivity> controller = open(() -> DataServer.tree(requests.incrementAndGet() + ".0 %"), 1);
        assertEquals("Total 1.0 %", card(controller.get(), 1, 0, R.id.value_data));
        for (int i = 0; i < 50 && card(controller.get(), 1, 0, R.id.value_data).equals("Total 1.0 %"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(card(controller.get(), 1, 0, R.id.value_data).matches("Total [2-9]\\.0 %"));

        controller.pause().stop();
        int stoppedAt = requests.get();
        // After stopping, 2.5 seconds of quiet must see no more than one request per page, which
        // shows the pollers end once the activity is stopped.
        Thread.sleep(2500);
        // Each of the two pages may finish the request it had under way.
        assertTrue(requests.get() <= stoppedAt + 2);
    }

    @Test
    public void aQuickStopAndResumeLeavesOnePollerPerPage() throws Exception {
        // Threads alive before open are noted, so only threads started later are counted. After a
        // stop, restart and resume in a row and 2.5 seconds, exactly two threads named "Hardware
        // values updater" must remain, one per page, so a restart must not leave the old ones
        // running beside the new.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<TabActivity> controller = open(() -> DataServer.tree("1.0 %"), 1);
        controller.pause().stop().restart().start().resume();
        // The stopped threads wake within one interval and leave.
        Thread.sleep(2500);
        Set<Thread> pollers = new HashSet<>(Thread.getAllStackTraces().keySet());
        controller.pause().stop();
        pollers.removeAll(before);
        pollers.removeIf(thread -> !thread.getName().equals("Hardware values updater"));
        assertEquals(2, pollers.size());
    }

    @Test
    public void updaterReplacesTheListOnTheUiThread() throws Exception {
        // Drives HardwareDataUpdaterThread on its own. The list records the thread of each call to
        // clear, and the loop waits up to 5 seconds, idling the main looper, for the first clear.
        server = DataServer.start(() -> DataServer.tree("2.0 %"));
        DataServer.save(RuntimeEnvironment.getApplication(), server.getAddress().getPort());
        final List<Thread> clearedOn = new CopyOnWriteArrayList<>();
        List<HardwareData> list = new ArrayList<HardwareData>() {
            @Override
            public void clear() {
                clearedOn.add(Thread.currentThread());
                super.clear();
            }
        };
        HardwareDataUpdaterThread updater = new HardwareDataUpdaterThread(list,
                RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), 1, 1);
        updater.start();
        for (int i = 0; i < 50 && clearedOn.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        updater.stop();
        // The first clear must run on the main looper's thread, and the list then holds the fresh
        // groups, starting with Load.
        assertEquals(Looper.getMainLooper().getThread(), clearedOn.get(0));
        assertEquals("Load", list.get(0).getText());
    }
}
