package com.qualator.nyumbalink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.os.CancellationSignal;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.g1_2;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DatePickerFragment;
import app.core.DialogController;
import app.core.DialogParams;
import app.core.EventReceiver;
import app.core.ItemClickHandler;
import app.core.KeyInterceptLayout;
import app.core.ReceiverRegistrar;
import app.leads.TaggedHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.crypto.tink.shaded.protobuf.*;
import http.HttpRequest;
import http.HttpResponse;
import keyfactory.KeyCreator;
import keymanager.InternalKeyManager;
import monitor.ConnectionTracker;
import monitor.NetworkStateMonitor;
import network.NetworkStateDispatcher;
import proto.KeyDataRecord;
import proto.MaterialType;
import sizing.SizeStrategy;
import support.SheetInsetsCallback;
import themes.ThemedContext;
import viewcompat.WindowInsetsWrapper;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Library code held by the first commit: the protobuf schema (X1) and the library kinds and views (X2). */
@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schemaComparesSizesAndMergesUnknownFields() {
        b1_2 s = new b1_2(new n1_2(), new t_2(), new KeyDataRecord());
        Object a = s.h(), b = s.h();
        assertTrue(s.d(a, b));
        assertEquals(s.j(a), s.j(b));
        m1_2 u = n1_2.a(a);
        u.b[0] = 83; // field 10
        u.c[0] = new k_2(new byte[]{1, 2, 3});
        u.a = 1;
        assertFalse(s.d(a, b));
        // group tags 2, type id 10 as field 2: 2, value as field 3: 1 + 1 + 3
        assertEquals(9, s.g(a));
        assertEquals(0, s.g(b));
        s.c(b, a);
        assertTrue(s.d(a, b));
        assertEquals(s.j(a), s.j(b));
        assertEquals(9, s.g(b));
    }

    @Test
    public void redirectsAreCacheableOnlyWithFreshnessAndNoStoreWins() {
        Map<String, String> none = Collections.emptyMap();
        assertTrue(cacheable(302, Map.of("Cache-Control", "max-age=60, private"), none));
        assertFalse(cacheable(302, none, none));
        assertTrue(cacheable(200, none, none));
        assertFalse(cacheable(500, none, none));
        assertFalse(cacheable(200, Map.of("cache-control", "no-store"), none));
        assertFalse(cacheable(200, none, Map.of("Cache-Control", "no-store")));
    }

    private static boolean cacheable(int code, Map<String, String> resHeaders, Map<String, String> reqHeaders) {
        return TaggedHolder.isCacheable(new HttpRequest(reqHeaders), new HttpResponse(code, resHeaders));
    }

    @Test
    public void connectivityMonitorRestartsRequestsOnlyWhenTheNetworkComesBack() {
        int[] restarts = {0};
        ConnectionTracker tracker = new ConnectionTracker() {
            @Override public void restart() { restarts[0]++; }
        };
        Lifecycle lifecycle = new Lifecycle() {
            @Override public void addListener(LifecycleListener l) { }
            @Override public void removeListener(LifecycleListener l) { }
        };
        Object manager = new com.bumptech.glide.n_2(Glide.get(app), lifecycle, Collections::emptySet, app);
        EventReceiver receiver = new EventReceiver(1, new NetworkStateMonitor(new androidx.appcompat.widget.a0_2(tracker, manager)));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver.onReceive(app, change);
        receiver.onReceive(app, change);
        assertEquals(1, restarts[0]);
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, change);
        assertEquals(1, restarts[0]);
        shadowOf(cm).setActiveNetworkInfo(online);
        receiver.onReceive(app, change);
        assertEquals(2, restarts[0]);
    }

    @Test
    public void networkDispatcherTakesAirplaneModeAndNetworkOnItsLooper() {
        NetworkStateDispatcher d = new NetworkStateDispatcher(Looper.getMainLooper());
        EventReceiver receiver = new EventReceiver(d);
        receiver.onReceive(app, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        assertFalse(d.airplaneMode);
        idle();
        assertTrue(d.airplaneMode);
        receiver.onReceive(app, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle();
        assertTrue(d.airplaneMode);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertSame(cm.getActiveNetworkInfo(), d.networkInfo);
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(d.networkInfo);
    }

    @Test
    public void registrarPassesItsActionsToOnEventUntilUnregistered() {
        int[] events = {0};
        ReceiverRegistrar r = new ReceiverRegistrar(host(app, null)) {
            @Override public IntentFilter createFilter() { return new IntentFilter("test.EVENT"); }
            @Override public int getPolicy() { return 0; }
            @Override public void onEvent() { events[0]++; }
        };
        r.register();
        r.register();
        app.sendBroadcast(new Intent("test.EVENT"));
        app.sendBroadcast(new Intent("test.OTHER"));
        idle();
        assertEquals(1, events[0]);
        r.unregister();
        r.unregister();
        app.sendBroadcast(new Intent("test.EVENT"));
        idle();
        assertEquals(1, events[0]);
    }

    @Test
    public void operationCompletesWhenItsLastSignalIsRemoved() {
        int[] done = {0};
        g1_2 op = new g1_2(0, null, () -> done[0]++);
        CancellationSignal first = new CancellationSignal(), second = new CancellationSignal();
        op.e.add(first);
        op.e.add(second);
        ReceiverRegistrar removeFirst = registrar(op, first);
        removeFirst.removeCallback();
        assertEquals(0, done[0]);
        removeFirst.removeCallback();
        registrar(op, second).removeCallback();
        assertEquals(1, done[0]);
    }

    private static ReceiverRegistrar registrar(Object receiver, Object owner) {
        return new ReceiverRegistrar(receiver, owner) {
            @Override public IntentFilter createFilter() { return null; }
            @Override public int getPolicy() { return 0; }
            @Override public void onEvent() { }
        };
    }

    @Test
    public void listItemClickCallsTheListenerThenDismissesUnlessKeptOpen() {
        StringBuilder log = new StringBuilder();
        DialogInterface dialog = new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { log.append("dismiss;"); }
        };
        DialogParams params = new DialogParams();
        params.onClickListener = (d, which) -> log.append("click ").append(which).append(';');
        ItemClickHandler handler = new ItemClickHandler(params, 0, new DialogController(dialog));
        handler.onItemClick(null, null, 2, 2);
        assertEquals("click 2;dismiss;", log.toString());
        params.keepOpen = true;
        handler.onItemClick(null, null, 1, 1);
        assertEquals("click 2;dismiss;click 1;", log.toString());
    }

    /** A window delegate that takes only the back key and logs the panels it closes. */
    private static DatePickerFragment host(android.content.Context context, StringBuilder log) {
        return new DatePickerFragment(context) {
            @Override public boolean handleKeyEvent(KeyEvent event) { return event.getKeyCode() == KeyEvent.KEYCODE_BACK; }
            @Override public Object getPanel(int featureId) { return "panel " + featureId; }
            @Override public void closePanel(Object panel, boolean doCallback) { log.append(panel); }
        };
    }

    @Test
    public void contentLayoutGivesKeysToItsHostFirstAndClosesThePanelOnTouchOutside() {
        StringBuilder log = new StringBuilder();
        KeyInterceptLayout layout = new KeyInterceptLayout(host(app, log), new ThemedContext(app, 0));
        assertTrue(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        layout.layout(0, 0, 100, 100);
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 104, 50, 0)));
        assertEquals("", log.toString());
        assertTrue(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, -6, 0)));
        assertEquals("panel 0", log.toString());
    }

    @Test
    public void wrapContentLayoutManagerSurvivesAnAdapterOutOfStep() {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new WrapContentLinearLayoutManager(app, null, 0, 0));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (position == 1) throw new IndexOutOfBoundsException("stale position");
            }
            @Override public int getItemCount() { return 3; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void extendedButtonFillsItsParentLessPaddingAndMargins() {
        SizeStrategy wrapped = new SizeStrategy() {
            @Override public int getWidth() { return 7; }
            @Override public int getHeight() { return 8; }
            @Override public int getBaseSize() { return 0; }
            @Override public int getMargin() { return 0; }
            @Override public ViewGroup.LayoutParams createLayoutParams() { return null; }
        };
        FrameLayout parent = new FrameLayout(app);
        parent.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        parent.setPadding(24, 10, 24, 20);
        ExtendedFloatingActionButton button = new ExtendedFloatingActionButton(
                new android.view.ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -1);
        lp.setMargins(16, 5, 16, 5);
        parent.addView(button, lp);
        parent.layout(0, 0, 1080, 500);
        TaggedHolder size = new TaggedHolder(button, 0, wrapped);
        assertEquals(1000, size.getWidth());
        assertEquals(460, size.getHeight());
        lp.height = 48;
        assertEquals(48, size.getHeight());
        lp.height = -2;
        assertEquals(8, size.getHeight());
        parent.getLayoutParams().width = -2;
        assertEquals(7, size.getWidth());
    }

    @Test
    public void sheetPaddingIsRebuiltFromItsInitialPaddingOnEachInsetsPass() {
        View sheet = new View(app);
        sheet.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        sheet.setPadding(10, 2, 20, 5);
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        SheetInsetsCallback callback = new SheetInsetsCallback(behavior, true);
        callback.o = callback.p = callback.q = callback.u = true;
        TaggedHolder listener = new TaggedHolder(new androidx.recyclerview.widget.n0_2(10, 2, 20, 5), 0, callback);
        WindowInsetsWrapper insets = new WindowInsetsWrapper(new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(3, 4, 6, 8))
                .setInsets(WindowInsetsCompat.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 30)).build());
        listener.applyInsets(sheet, insets);
        listener.applyInsets(sheet, insets);
        assertArrayEquals(new int[]{13, 2, 26, 13, 4}, new int[]{sheet.getPaddingLeft(), sheet.getPaddingTop(),
                sheet.getPaddingRight(), sheet.getPaddingBottom(), ((ViewGroup.MarginLayoutParams) sheet.getLayoutParams()).topMargin});
        assertEquals(BottomSheetBehavior.PEEK_HEIGHT_AUTO, behavior.getPeekHeight());
        behavior.setPeekHeight(10);
        listener.applyInsets(sheet, insets);
        assertEquals(30, behavior.getPeekHeight());
    }

    @Test
    public void keyManagerWrapsTheEncodedNewKeyAndRejectsBadFormats() throws Exception {
        KeyCreator creator = new KeyCreator() {
            @Override public b0_2 parseFormat(l_2 format) throws h0_2 {
                if (format.size() == 0) throw new h0_2("empty");
                return new KeyDataRecord();
            }
            @Override public void validateFormat(b0_2 format) { }
            @Override public b0_2 createKey(b0_2 format) {
                KeyDataRecord key = new KeyDataRecord();
                key.typeUrl = "ab";
                key.value = new k_2(new byte[]{7});
                key.keyMaterialType = 2;
                return key;
            }
        };
        InternalKeyManager manager = new InternalKeyManager(Map.of(String.class, key -> "primitive")) {
            @Override public KeyCreator keyFactory() { return creator; }
            @Override public String getKeyType() { return "type/k"; }
            @Override public MaterialType getMaterialType() { return MaterialType.SYMMETRIC; }
            @Override public void validateKey(b_2 key) { }
        };
        TaggedHolder keys = new TaggedHolder(manager, String.class);
        KeyDataRecord data = keys.toProto(new k_2(new byte[]{1}));
        assertEquals("type/k", data.typeUrl);
        assertEquals(1, data.keyMaterialType);
        assertArrayEquals(new byte[]{10, 2, 'a', 'b', 18, 1, 7, 24, 2}, data.value.toByteArray());
        assertEquals("primitive", keys.getPrimitive(data));
        try {
            keys.toProto(new k_2(new byte[0]));
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals("Unexpected proto", e.getMessage());
        }
    }

    /** A transport backend the discovery can build. */
    public static class Backend extends CctBackendFactory {
    }

    @Test
    public void backendDiscoveryMapsTheNamesListedInTheServiceMetadata() {
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = TransportBackendDiscovery.class.getName();
        service.metaData = new Bundle();
        service.metaData.putString("backend:" + Backend.class.getName(), " cct, ,legacy");
        service.metaData.putString("backend:missing.Factory", "gone");
        service.metaData.putString("cct2", Backend.class.getName());
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        TaggedHolder discovery = new TaggedHolder(0, (Object) app);
        assertTrue(discovery.loadBackendFactory("cct") instanceof Backend);
        assertTrue(discovery.loadBackendFactory("legacy") instanceof Backend);
        assertNull(discovery.loadBackendFactory("cct2"));
        assertNull(discovery.loadBackendFactory("gone"));
    }
}
