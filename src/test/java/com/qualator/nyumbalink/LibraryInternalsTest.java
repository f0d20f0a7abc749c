/*
 * Robolectric tests that drive library classes held in the app directly, with no screen involved.
 * They cover a message-set schema with unknown fields, HTTP cacheability rules, connectivity and
 * airplane-mode broadcasts, a receiver registrar, a dialog list click handler, a key-intercepting
 * layout, a layout manager, bottom-sheet insets, a key manager and transport backend discovery.
 * Each test builds its own objects around the Robolectric application. When work is posted to the
 * main looper rather than run inline, idle() drains the looper before the assertions. host()
 * supplies the window delegate that both the registrar test and the layout test use.
 */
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
import android.view.*;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.Insets;
import androidx.core.os.CancellationSignal;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.SpecialEffectsOperation;
import androidx.recyclerview.widget.RecyclerView;

import app.core.*;
import app.leads.TaggedHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestTracker;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.crypto.tink.proto.KeyData;
import com.google.android.material.internal.ViewUtils;
import com.google.crypto.tink.shaded.protobuf.*;
import http.*;
import keyfactory.KeyCreator;
import keymanager.InternalKeyManager;
import monitor.*;
import network.NetworkStateDispatcher;
import proto.*;
import support.SheetInsetsCallback;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Library code the app holds: the protobuf schema, library kinds and views. */
@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {
    /**
     * The Robolectric application for the running test. Tests use it as the context, for system
     * services and as the target of sent broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper. Dispatchers and registered receivers post their
     * work there, so assertions made without this call would still see the old state.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void schemaComparesSizesAndMergesUnknownFields() {
        // The schema is built over an unknown-field schema, an extension codec and a default
        // KeyDataRecord. Two fresh instances start empty, equal and with equal hashes.
        MessageSetLiteSchema s = new MessageSetLiteSchema(new UnknownFieldSetSchema(), new ExtensionCodec(), new KeyDataRecord());
        Object a = s.newInstance(), b = s.newInstance();
        assertTrue(s.equals(a, b));
        assertEquals(s.hashCode(a), s.hashCode(b));
        // Filling the first slot of a's unknown-field arrays and setting count to 1 adds exactly
        // one entry, so a now differs from b.
        UnknownFieldSet u = UnknownFieldSetSchema.getBuilderFromMessage(a);
        u.tags[0] = 83; // field 10
        u.objects[0] = new LiteralByteString(new byte[]{1, 2, 3});
        u.count = 1;
        assertFalse(s.equals(a, b));
        // group tags 2, type id 2, value 1 + 1 + 3
        assertEquals(9, s.getSerializedSize(a));
        // An instance with no unknown fields serializes to zero bytes.
        assertEquals(0, s.getSerializedSize(b));
        // mergeFrom copies a's unknown entry into b. Afterwards equality, hash and the 9-byte size
        // all match, so the entry survives the merge unchanged.
        s.mergeFrom(b, a);
        assertTrue(s.equals(a, b));
        assertEquals(s.hashCode(a), s.hashCode(b));
        assertEquals(9, s.getSerializedSize(b));
    }

    @Test
    public void redirectsAreCacheableOnlyWithFreshnessAndNoStoreWins() {
        Map<String, String> none = Collections.emptyMap();
        // A 302 is cacheable only when the response states a freshness such as max-age; the same
        // 302 with no headers is not. A 200 with no headers is cacheable and a 500 is not.
        assertTrue(cacheable(302, Map.of("Cache-Control", "max-age=60, private"), none));
        assertFalse(cacheable(302, none, none));
        assertTrue(cacheable(200, none, none));
        assertFalse(cacheable(500, none, none));
        // A no-store directive rejects a 200 whether it arrives in the response, here with a
        // lowercase header name, or in the request.
        assertFalse(cacheable(200, Map.of("cache-control", "no-store"), none));
        assertFalse(cacheable(200, none, Map.of("Cache-Control", "no-store")));
    }

    /**
     * Wraps the request and response header maps in the HTTP types and asks
     * TaggedHolder.isCacheable for the verdict.
     */
    private static boolean cacheable(int code, Map<String, String> resHeaders, Map<String, String> reqHeaders) {
        return TaggedHolder.isCacheable(new HttpRequest(reqHeaders), new HttpResponse(code, resHeaders));
    }

    @Test
    public void connectivityMonitorRestartsRequestsOnlyWhenTheNetworkComesBack() {
        // The count lives in a one-element array so that the anonymous tracker can increment it.
        int[] restarts = {0};
        RequestTracker tracker = new RequestTracker() { @Override public void restartRequests() { restarts[0]++; } };
        // The RequestManager gets a lifecycle that ignores listeners and an empty tree supplier.
        // It is only the second argument of the connectivity listener.
        Object manager = new RequestManager(Glide.get(app), new Lifecycle() {
            @Override public void addListener(LifecycleListener l) { }
            @Override public void removeListener(LifecycleListener l) { }
        }, Collections::emptySet, app);
        // Broadcasts flow from EventReceiver to NetworkStateMonitor to the connectivity listener,
        // which ends in tracker.restartRequests.
        EventReceiver receiver = new EventReceiver(1, new NetworkStateMonitor(new com.bumptech.glide.RequestManagerConnectivityListener(tracker, manager)));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // After two online broadcasts and one offline broadcast there is exactly one restart, so
        // neither a repeated online event nor the loss of network adds another.
        receiver.onReceive(app, change);
        receiver.onReceive(app, change);
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, change);
        assertEquals(1, restarts[0]);
        // Going from offline back to online restarts the requests once more, bringing the count to
        // 2.
        shadowOf(cm).setActiveNetworkInfo(online);
        receiver.onReceive(app, change);
        assertEquals(2, restarts[0]);
    }

    @Test
    public void networkDispatcherTakesAirplaneModeAndNetworkOnItsLooper() {
        // The dispatcher handles its updates on the main looper, and EventReceiver routes both
        // airplane-mode and connectivity intents to it.
        NetworkStateDispatcher d = new NetworkStateDispatcher(Looper.getMainLooper());
        EventReceiver receiver = new EventReceiver(d);
        Intent airplane = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED), change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver.onReceive(app, new Intent(airplane).putExtra("state", true));
        receiver.onReceive(app, change);
        // Just after onReceive the airplane flag is still false, because the update is queued on
        // the looper and only lands at idle().
        assertFalse(d.airplaneMode);
        idle();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Once the queue has run, the dispatcher holds the very NetworkInfo object that the
        // ConnectivityManager reports.
        assertSame(cm.getActiveNetworkInfo(), d.networkInfo);
        receiver.onReceive(app, airplane);
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, change);
        idle();
        // After the second batch runs, airplane mode reads true and the network info is null,
        // matching the now-offline ConnectivityManager.
        assertTrue(d.airplaneMode);
        assertNull(d.networkInfo);
    }

    @Test
    public void registrarPassesItsActionsToOnEventUntilUnregistered() {
        int[] events = {0};
        // The registrar uses a window delegate with a null log, a filter on test.EVENT and an
        // onEvent that counts calls.
        ReceiverRegistrar r = new ReceiverRegistrar(host(app, null)) {
            @Override public IntentFilter createFilter() { return new IntentFilter("test.EVENT"); }
            @Override public int getPolicy() { return 0; }
            @Override public void onEvent() { events[0]++; }
        };
        // register() is called twice, yet one matching broadcast yields a single event, so the
        // second call adds no second receiver. The test.OTHER broadcast falls outside the filter.
        r.register();
        r.register();
        app.sendBroadcast(new Intent("test.EVENT"));
        app.sendBroadcast(new Intent("test.OTHER"));
        idle();
        assertEquals(1, events[0]);
        // A second unregister() does not throw, and a broadcast sent after unregistering is not
        // delivered.
        r.unregister();
        r.unregister();
        app.sendBroadcast(new Intent("test.EVENT"));
        idle();
        assertEquals(1, events[0]);
    }

    @Test
    public void operationCompletesWhenItsLastSignalIsRemoved() {
        int[] done = {0};
        // The operation's completion runnable counts how many times it runs.
        SpecialEffectsOperation op = new SpecialEffectsOperation(0, null, () -> done[0]++);
        CancellationSignal first = new CancellationSignal(), second = new CancellationSignal();
        op.specialEffectsSignals.add(first);
        op.specialEffectsSignals.add(second);
        // Removing the first signal, and then removing the same signal again, leaves one signal
        // outstanding, so completion has not run.
        registrar(op, first).removeCallback();
        registrar(op, first).removeCallback();
        assertEquals(0, done[0]);
        // Removing the last outstanding signal runs the completion exactly once.
        registrar(op, second).removeCallback();
        assertEquals(1, done[0]);
    }

    /**
     * Wraps the operation as receiver and the signal as owner. The filter, policy and event are
     * stubs because only removeCallback is exercised.
     */
    private static ReceiverRegistrar registrar(Object receiver, Object owner) {
        return new ReceiverRegistrar(receiver, owner) {
            @Override public IntentFilter createFilter() { return null; }
            @Override public int getPolicy() { return 0; }
            @Override public void onEvent() { }
        };
    }

    @Test
    public void listItemClickCallsTheListenerThenDismissesUnlessKeptOpen() {
        // The log records the order of the listener call and the dismiss.
        StringBuilder log = new StringBuilder();
        DialogInterface dialog = new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { log.append("dismiss;"); }
        };
        DialogParams params = new DialogParams();
        params.onClickListener = (d, which) -> log.append("click ").append(which).append(';');
        ItemClickHandler handler = new ItemClickHandler(params, 0, new DialogController(dialog));
        // A click at position 2 calls the listener with which = 2 and then dismisses the dialog.
        handler.onItemClick(null, null, 2, 2);
        assertEquals("click 2;dismiss;", log.toString());
        // With keepOpen set, the listener still runs but dismiss is skipped.
        params.keepOpen = true;
        handler.onItemClick(null, null, 1, 1);
        assertEquals("click 2;dismiss;click 1;", log.toString());
    }

    /** Takes only the back key. */
    private static WindowDelegate host(android.content.Context context, StringBuilder log) {
        // getPanel names the panel "panel <id>", and closePanel appends that name to the log. The
        // registrar test passes a null log because it never closes a panel.
        return new WindowDelegate(context) {
            @Override public boolean handleKeyEvent(KeyEvent event) { return event.getKeyCode() == KeyEvent.KEYCODE_BACK; }
            @Override public Object getPanel(int featureId) { return "panel " + featureId; }
            @Override public void closePanel(Object panel, boolean doCallback) { log.append(panel); }
        };
    }

    @Test
    public void contentLayoutGivesKeysToItsHostFirstAndClosesThePanelOnTouchOutside() {
        StringBuilder log = new StringBuilder();
        // The layout is created over the delegate from host(), and the test then lays it out to
        // bounds 0,0,100,100.
        KeyInterceptLayout layout = new KeyInterceptLayout(host(app, log), new ContextThemeWrapper(app, 0));
        // The back key is consumed by the delegate, so dispatch returns true. Key A is handled by
        // neither the delegate nor the layout.
        assertTrue(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        layout.layout(0, 0, 100, 100);
        // A down event 4 px past the right edge, at x = 104, is not intercepted and leaves the log
        // empty.
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 104, 50, 0)));
        assertEquals("", log.toString());
        // A down event 6 px above the top edge is intercepted and closes panel 0, which writes
        // "panel 0" to the log.
        assertTrue(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, -6, 0)));
        assertEquals("panel 0", log.toString());
    }

    @Test
    public void wrapContentLayoutManagerSurvivesAnAdapterOutOfStep() {
        // The adapter has three items, and binding position 1 throws IndexOutOfBoundsException, as
        // happens when an adapter's data changes out of step with the list.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new WrapContentLinearLayoutManager(app, null, 0, 0));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (position == 1) throw new IndexOutOfBoundsException("stale");
            }
            @Override public int getItemCount() { return 3; }
        });
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // An exact 100×100 measure and layout complete without the exception escaping. Only one
        // child ends up attached, which is the item bound before the failure.
        list.measure(exactly, exactly);
        list.layout(0, 0, 100, 100);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void sheetPaddingIsRebuiltFromItsInitialPaddingOnEachInsetsPass() {
        // The sheet starts with padding 10, 2, 20, 5 and has margin layout params, so the
        // top-margin inset can be applied.
        View sheet = new View(app);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
        sheet.setLayoutParams(lp);
        sheet.setPadding(10, 2, 20, 5);
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        SheetInsetsCallback callback = new SheetInsetsCallback(behavior, true);
        // These flags turn on the left, right and bottom padding insets and the top margin inset.
        callback.paddingBottomSystemWindowInsets = callback.paddingLeftSystemWindowInsets = callback.paddingRightSystemWindowInsets
                = callback.marginTopSystemWindowInsets = true;
        // The listener is given the same initial padding the view starts with, and later passes
        // rebuild from that stored copy.
        TaggedHolder listener = new TaggedHolder(new ViewUtils.RelativePadding(10, 2, 20, 5), 0, callback);
        // One insets type carries 3, 4, 6, 8 (left, top, right, bottom), and the mandatory system
        // gestures add a 30 px bottom inset.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setInsets(7, Insets.of(3, 4, 6, 8))
                .setInsets(WindowInsetsCompat.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 30)).build();
        // Two passes give left 13 = 10 + 3, right 26 = 20 + 6, bottom 13 = 5 + 8 and top margin 4.
        // Because the second pass matches the first, insets are not stacked on top of earlier
        // ones.
        listener.onApplyWindowInsets(sheet, insets);
        listener.onApplyWindowInsets(sheet, insets);
        assertArrayEquals(new int[]{13, 26, 13, 4}, new int[]{sheet.getPaddingLeft(), sheet.getPaddingRight(), sheet.getPaddingBottom(), lp.topMargin});
        // While the peek height is automatic, the insets pass leaves it unchanged.
        assertEquals(BottomSheetBehavior.PEEK_HEIGHT_AUTO, behavior.getPeekHeight());
        // Once a fixed peek height of 10 is set, the next pass sets it to 30, the value of the
        // bottom gesture inset.
        behavior.setPeekHeight(10);
        listener.onApplyWindowInsets(sheet, insets);
        assertEquals(30, behavior.getPeekHeight());
    }

    @Test
    public void keyManagerWrapsTheEncodedNewKeyAndRejectsBadFormats() throws Exception {
        // parseFormat rejects an empty format with InvalidMessageException. createKey writes the
        // type URL "ab" into the record and returns it as the new key.
        KeyCreator creator = new KeyCreator() {
            @Override public GeneratedMessage parseFormat(ByteSequence format) throws InvalidMessageException {
                if (format.size() == 0) throw new InvalidMessageException("empty");
                return new KeyDataRecord();
            }
            @Override public void validateFormat(GeneratedMessage format) { }
            @Override public GeneratedMessage createKey(GeneratedMessage format) {
                ((KeyDataRecord) format).typeUrl = "ab";
                return format;
            }
        };
        // The manager maps String to an identity primitive and reports type "type/k" with
        // SYMMETRIC material.
        TaggedHolder keys = new TaggedHolder(new InternalKeyManager(Map.of(String.class, key -> key)) {
            @Override public KeyCreator keyFactory() { return creator; }
            @Override public String getKeyType() { return "type/k"; }
            @Override public KeyData.KeyMaterialType getMaterialType() { return KeyData.KeyMaterialType.SYMMETRIC; }
            @Override public void validateKey(AbstractMessage key) { }
        }, String.class);
        KeyDataRecord data = keys.toProto(new LiteralByteString(new byte[]{1}));
        // The resulting record carries the manager's type URL and material code 1, which pairs
        // with SYMMETRIC here.
        assertEquals("type/k 1", data.typeUrl + " " + data.keyMaterialType);
        // The value holds the new key serialized in protobuf wire format: tag 10 (field 1,
        // length-delimited), length 2, then the bytes 'a' and 'b'.
        assertArrayEquals(new byte[]{10, 2, 'a', 'b'}, data.value.toByteArray());
        // An empty format fails in parseFormat, and that failure reaches the caller as a
        // GeneralSecurityException with the message "Unexpected proto".
        assertEquals("Unexpected proto", assertThrows(GeneralSecurityException.class, () -> keys.toProto(new LiteralByteString(new byte[0]))).getMessage());
    }

    /**
     * Public and static, so that discovery can create it from the class name listed in the service
     * metadata.
     */
    public static class Backend extends CctBackendFactory { }

    @Test
    public void backendDiscoveryMapsTheNamesListedInTheServiceMetadata() {
        // Registers a service named after TransportBackendDiscovery. Its metadata key
        // "backend:<class>" lists " cct, ,legacy", and both trimmed names resolve to Backend.
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = TransportBackendDiscovery.class.getName();
        service.metaData = new Bundle();
        service.metaData.putString("backend:" + Backend.class.getName(), " cct, ,legacy");
        // This key names a class that does not exist, so looking up "gone" returns null instead of
        // a factory.
        service.metaData.putString("backend:no.Factory", "gone");
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        TaggedHolder discovery = new TaggedHolder(0, (Object) app);
        assertTrue(discovery.loadBackendFactory("cct") instanceof Backend);
        assertTrue(discovery.loadBackendFactory("legacy") instanceof Backend);
        assertNull(discovery.loadBackendFactory("gone"));
    }
}
