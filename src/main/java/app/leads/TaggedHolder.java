/*
 * Provides one holder class that plays many unrelated roles, chosen by an integer kind and two
 * untyped slots, primary and secondary, which each constructor fills with the objects that role
 * needs. Methods cast those slots back to the types their role expects, so a method only works on
 * a holder built by the matching constructor. Roles shown include an HTTP cacheability check,
 * Volley response handling for the leads, payment plan, project mapping and new-lead screens, and
 * sizing and window-inset handling for a floating button and a bottom sheet. Others cover Tink key
 * and parameter building, transport backend lookup from service metadata, a cached Play services
 * version check and a kind-14 string builder.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualator.nyumbalink.TextHelper;
import com.qualator.nyumbalink.RepeatingTask;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Response;

import callbacks.Hook;
import com.qualator.nyumbalink.SaleProcessActivity;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.AbstractMessage;
import com.google.crypto.tink.shaded.protobuf.ArrayEncoder;
import com.google.crypto.tink.shaded.protobuf.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessage;
import com.google.crypto.tink.shaded.protobuf.InvalidMessageException;
import com.google.crypto.tink.shaded.protobuf.LiteralByteString;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;
import com.google.android.material.internal.ViewUtils;
import composite.Element;
import config.FieldInfo;
import dialogs.DialogHost;
import encoders.FieldProperty;
import encoders.FieldTag;
import http.CachePolicy;
import http.HttpRequest;
import http.HttpResponse;
import inject.ValueFactory;
import keyfactory.KeyCreator;
import keymanager.InternalKeyManager;
import proto.KeyDataRecord;
import provider.ValueProvider;
import security.KeyStoreAccess;
import sizing.SizeStrategy;
import support.HandleRegistry;
import support.SheetInsetsCallback;
import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskHandle;
import transport.BackendContext;
import transport.BackendSettings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener and strategy interfaces at once, so a single instance can be handed
 * to Volley, window-inset dispatch or a sizing API; which methods are meaningful depends on the
 * kind and slot contents set at construction.
 */
public final class TaggedHolder implements Response.Listener<String>, ValueFactory, CompletionListener, Hook, SizeStrategy, OnApplyWindowInsetsListener {
    /**
     * Tag set by the constructors (for example 9, 10, 13 to 17 and 22 to 27) and read by
     * onResponse and toString to pick a branch; onResponse treats any value other than 0, 1 or 2
     * as the new-lead case.
     */
    public int kind;
    /**
     * Untyped slot whose meaning depends on kind; a wrong type here surfaces only as a
     * ClassCastException when a method casts it.
     */
    public Object primary;
    public Object secondary;

    /**
     * Decides whether a response may be stored, in three stages: the status code must be in an
     * allowed set, the response must not say no-store, and the request must not say no-store
     * either.
     */
    public static boolean isCacheable(HttpRequest req, HttpResponse res) {
        int responseCode = res.code;
        // These codes pass the status stage directly, as do 308, 404 and 405 below; 300 and 301
        // pass through the switch.
        if (responseCode == 200 || responseCode == 410 || responseCode == 414 || responseCode == 501 || responseCode == 203 || responseCode == 204) {
        } else {
            if (responseCode == 308 || responseCode == 404 || responseCode == 405) {
            } else {
                // Any code not listed falls to default and is rejected, so for example a 500
                // returns false before any header is read.
                switch (responseCode) {
                    case 300:
                    case 301:
                        break;
                    case 302:
                    // A 302 or 307 passes only with an Expires header, a max-age other than -1, or
                    // a public or private directive; for example a bare 302 with no cache headers
                    // returns false.
                    case 307:
                        // Redirects are only cacheable with explicit freshness information
                        if (res.header("Expires") == null && res.cachePolicy().maxAgeSeconds == -1 && !res.cachePolicy().isPublic && !res.cachePolicy().isPrivate) {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
            }
        }
        if (res.cachePolicy().noStore) {
            return false;
        }
        // The request's cache policy is parsed from its headers only on first use and stored back
        // on the request, so later calls reuse the parsed object.
        CachePolicy reqCacheControl = req.cachePolicy;
        if (reqCacheControl == null) {
            CachePolicy parsed = CachePolicy.parse(req.headers);
            req.cachePolicy = parsed;
            reqCacheControl = parsed;
        }
        // Example: a 200 response without no-store, for a request whose headers lack no-store,
        // yields true.
        return !reqCacheControl.noStore;
    }

    /**
     * Removes the task handle held in secondary from the handle collection of the registry held in
     * primary.
     */
    @Override
    public void unregister(PendingTask resourceCallback) {
        ((HandleRegistry) this.primary).handles.remove((TaskHandle) this.secondary);
    }

    /**
     * Appends one "key=value" entry to the list in secondary; for example addEntry(5, "size") adds
     * "size=5", which toString later joins for kind 14.
     */
    public void addEntry(Object property, String key) {
        ((List) this.secondary).add(key + "=" + property);
    }

    /**
     * Primary is the button and secondary the fallback strategy; when the parent is a View whose
     * width is not -2 (wrap content), the width is the parent's width minus the parent's
     * horizontal padding and the button's horizontal margins, otherwise the fallback is used.
     */
    @Override
    public int getWidth() {
        if (!(((ExtendedFloatingActionButton) this.primary).getParent() instanceof View)) {
            return ((SizeStrategy) this.secondary).getWidth();
        }
        View targetParent = (View) ((ExtendedFloatingActionButton) this.primary).getParent();
        ViewGroup.LayoutParams targetParentLp = targetParent.getLayoutParams();
        // A parent with no layout params counts as not wrapping its content, so its measured width
        // is used.
        if (targetParentLp == null || targetParentLp.width != -2) {
            int targetParentPadding = targetParent.getPaddingLeft() + targetParent.getPaddingRight() + 0;
            int targetMargin = 0;
            // Margins count only when the button's params are margin params; otherwise the margin
            // term stays 0.
            if (((ExtendedFloatingActionButton) this.primary).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) ((View) ((ExtendedFloatingActionButton) this.primary)).getLayoutParams();
                if (marginLp != null) {
                    targetMargin = 0 + (marginLp.leftMargin + marginLp.rightMargin);
                }
            }
            // Example: parent width 400, padding 16 + 16, margins 8 + 8 gives 400 - 16 - 32 = 352.
            return targetParent.getWidth() - targetMargin - targetParentPadding;
        }
        return ((SizeStrategy) this.secondary).getWidth();
    }

    /**
     * Mirrors getWidth on the vertical axis, but only when the button itself asks to match the
     * parent; other heights are resolved from the button's own params.
     */
    @Override
    public int getHeight() {
        // The layout height: -1 fills the parent, 0 or -2 defer to the wrapped
        // strategy, and any other value is used as pixels.
        if (((ExtendedFloatingActionButton) this.primary).getLayoutParams().height == -1) {
            if (!(((ExtendedFloatingActionButton) this.primary).getParent() instanceof View)) {
                return ((SizeStrategy) this.secondary).getHeight();
            }
            View targetParent = (View) ((ExtendedFloatingActionButton) this.primary).getParent();
            ViewGroup.LayoutParams targetParentLp = targetParent.getLayoutParams();
            // As in getWidth, a parent with null params or a height other than -2 supplies the
            // space.
            if (targetParentLp == null || targetParentLp.height != -2) {
                int targetPadding = targetParent.getPaddingTop() + targetParent.getPaddingBottom() + 0;
                int targetMargin = 0;
                if (((ExtendedFloatingActionButton) this.primary).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) ((View) ((ExtendedFloatingActionButton) this.primary)).getLayoutParams();
                    if (marginLp != null) {
                        targetMargin = 0 + (marginLp.topMargin + marginLp.bottomMargin);
                    }
                }
                // Example: parent height 800, padding 10 + 10, margins 4 + 4 gives 800 - 8 - 20 =
                // 772.
                return targetParent.getHeight() - targetMargin - targetPadding;
            }
            return ((SizeStrategy) this.secondary).getHeight();
        } else if (((ExtendedFloatingActionButton) this.primary).getLayoutParams().height == 0 || ((ExtendedFloatingActionButton) this.primary).getLayoutParams().height == -2) {
            return ((SizeStrategy) this.secondary).getHeight();
        } else {
            // A fixed pixel height is returned as is; for example a height of 120 gives 120.
            return ((ExtendedFloatingActionButton) this.primary).getLayoutParams().height;
        }
    }

    /**
     * Padding is read straight from the button, with no fallback to the wrapped strategy.
     */
    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.primary).getPaddingStart();
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.primary).getPaddingEnd();
    }

    /**
     * Primary holds the view's padding as captured before any insets were applied and secondary
     * holds the sheet callback with its flags; padding is rebuilt as inset plus initial value on
     * every pass, so repeated inset dispatches do not add up.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int padding;
        int basePadding;
        SheetInsetsCallback callback = (SheetInsetsCallback) this.secondary;
        ViewUtils.RelativePadding initialPadding = (ViewUtils.RelativePadding) this.primary;
        int initialStart = initialPadding.start;
        int initialEnd = initialPadding.end;
        int initialBottom = initialPadding.bottom;
        Insets insets = windowInsets.getInsets(7);
        Insets gestureInsets = windowInsets.getInsets(32);
        // The insets state that material keeps in the behavior is held by the callback.
        SheetInsetsCallback materialBs = callback;
        // The top inset is always recorded on the callback, whether or not any flag is set.
        materialBs.insetTop = insets.top;
        boolean isRtl = ViewUtils.isLayoutRtl(view);
        int bottomPadding = view.getPaddingBottom();
        int startPadding = view.getPaddingLeft();
        int endPadding = view.getPaddingRight();
        boolean shouldUpdateBottomPadding = materialBs.paddingBottomSystemWindowInsets;
        // Example: a system bottom inset of 48 and an initial bottom of 16 give a bottom padding
        // of 64; with the flag off the view's current bottom padding is kept.
        if (shouldUpdateBottomPadding) {
            materialBs.insetBottom = windowInsets.getSystemWindowInsetBottom();
            padding = materialBs.insetBottom + initialBottom;
        } else {
            padding = bottomPadding;
        }
        boolean shouldUpdateStartPadding = materialBs.paddingLeftSystemWindowInsets;
        int insetLeft = insets.left;
        if (shouldUpdateStartPadding) {
            // In right-to-left layout the left edge is the end side, so the initial end padding
            // becomes the base for the left.
            if (isRtl) {
                basePadding = initialEnd;
            } else {
                basePadding = initialStart;
            }
            startPadding = insetLeft + basePadding;
        }
        boolean shouldUpdateEndPadding = materialBs.paddingRightSystemWindowInsets;
        int insetRight = insets.right;
        if (shouldUpdateEndPadding) {
            // Likewise the right edge in right-to-left layout uses the initial start padding.
            if (isRtl) {
                initialEnd = initialStart;
            }
            endPadding = insetRight + initialEnd;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean isSpaceChanged = false;
        // Each margin flag copies its inset into the margin only when it differs, and
        // isSpaceChanged lets setLayoutParams run only if at least one margin actually changed.
        if (materialBs.marginLeftSystemWindowInsets && lp.leftMargin != insetLeft) {
            lp.leftMargin = insetLeft;
            isSpaceChanged = true;
        }
        if (materialBs.marginRightSystemWindowInsets && lp.rightMargin != insetRight) {
            lp.rightMargin = insetRight;
            isSpaceChanged = true;
        }
        if (materialBs.marginTopSystemWindowInsets) {
            int topMargin = lp.topMargin;
            int insetTop = insets.top;
            if (topMargin != insetTop) {
                lp.topMargin = insetTop;
                isSpaceChanged = true;
            }
        }
        if (isSpaceChanged) {
            view.setLayoutParams(lp);
        }
        // setPadding takes left and right positions, which is why the start and end values were
        // mapped from the layout direction above; top padding is kept.
        view.setPadding(startPadding, view.getPaddingTop(), endPadding, padding);
        // The gesture inset is stored only when the callback asks for it.
        if (callback.applyGestureInset) {
            materialBs.gestureInsetBottom = gestureInsets.bottom;
        }
        // Peek height is recomputed only when one of the bottom-related values may have changed.
        if (shouldUpdateBottomPadding || callback.applyGestureInset) {
            materialBs.updatePeekHeight();
        }
        // The insets are returned unconsumed, so they continue to be dispatched as normal.
        return windowInsets;
    }

    /**
     * Width is -1 (match parent) and height is copied from the button, except that a height of 0
     * becomes -2 (wrap content).
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(-1, ((ExtendedFloatingActionButton) this.primary).getLayoutParams().height == 0 ? -2 : ((ExtendedFloatingActionButton) this.primary).getLayoutParams().height);
    }

    /**
     * Both providers are queried on each call, so each call builds a fresh BackendContext from the
     * Context in secondary and the settings in primary.
     */
    @Override
    public Object get() {
        return new BackendContext((Context) ((ValueProvider) this.secondary).get(), (BackendSettings) ((ValueProvider) this.primary).get());
    }

    /**
     * The map in primary is copied before being wrapped, so later putFactory calls do not change a
     * FieldInfo already built; a null map yields an empty one.
     */
    public FieldInfo build() {
        return new FieldInfo((String) this.secondary, this.primary == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap((Map) this.primary)));
    }

    /**
     * Key size is checked before the variant, so when both are unset the error reports the key
     * size.
     */
    public AesGcmSivParameters buildParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.secondary;
        if (keySize == null) {
            throw new GeneralSecurityException("Key size is not set");
        } else if (this.primary != null) {
            return AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant((AesGcmSivParameters.Variant) this.primary).build();
        } else {
            throw new GeneralSecurityException("Variant is not set");
        }
    }

    /**
     * Uses the key manager in secondary to parse and validate the serialized key format, create a
     * key from it, serialize that key into an exactly sized buffer, and wrap the bytes with the
     * manager's type URL and material type.
     */
    public KeyDataRecord toProto(ByteSequence key) throws GeneralSecurityException {
        try {
            KeyCreator keyCreator = ((InternalKeyManager) this.secondary).keyFactory();
            GeneratedMessage keyProto = keyCreator.parseFormat(key);
            keyCreator.validateFormat(keyProto);
            GeneratedMessage keyData = keyCreator.createKey(keyProto);
            MessageBuilder builder = KeyDataRecord.newBuilder();
            String n = ((InternalKeyManager) this.secondary).getKeyType();
            // Each setter is preceded by copyOnWrite so the builder's instance is writable before
            // it is changed.
            builder.copyOnWrite();
            KeyDataRecord.setTypeUrl((KeyDataRecord) builder.instance, n);
            try {
                // The serialized size is measured first so the kind-27 buffer holds exactly those
                // bytes and nothing more.
                int length = keyData.getSerializedSize(null);
                // This builds a kind-27 holder: a byte array of the given length in primary and a
                // ArrayEncoder over that same array in secondary.
                TaggedHolder aCodedOutputWrapper = new TaggedHolder(length, 0);
                keyData.writeTo((ArrayEncoder) aCodedOutputWrapper.secondary);
                // The record is built only when the write leaves limit - position at zero; any other
                // outcome throws instead of storing a partly filled array.
                if (((ArrayEncoder) aCodedOutputWrapper.secondary).limit - ((ArrayEncoder) aCodedOutputWrapper.secondary).position == 0) {
                    LiteralByteString byteStringcopyFrom = new LiteralByteString((byte[]) aCodedOutputWrapper.primary);
                    builder.copyOnWrite();
                    KeyDataRecord.setValue((KeyDataRecord) builder.instance, byteStringcopyFrom);
                    KeyData.KeyMaterialType keyStatusType = ((InternalKeyManager) this.secondary).getMaterialType();
                    builder.copyOnWrite();
                    KeyDataRecord.setMaterialType((KeyDataRecord) builder.instance, keyStatusType);
                    return (KeyDataRecord) builder.build();
                }
                throw new IllegalStateException("Did not write as much data as expected.");
            } catch (IOException e) {
                // An IOException during serialization is rethrown unchecked with the key's own
                // message.
                throw new RuntimeException(keyData.getSerializingExceptionMessage("ByteString"), e);
            }
        } catch (InvalidMessageException e) {
            // Failures of type InvalidMessageException are reported to callers as GeneralSecurityException.
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    /**
     * Validation runs before creation, so an invalid key fails before a primitive of the class in
     * primary is built.
     */
    public Object getPrimitive(AbstractMessage key) throws GeneralSecurityException {
        if (!Void.class.equals((Class) this.primary)) {
            ((InternalKeyManager) this.secondary).validateKey(key);
            return ((InternalKeyManager) this.secondary).createPrimitive(key, (Class) this.primary);
        }
        throw new GeneralSecurityException("Cannot create a primitive for Void");
    }

    /**
     * On first call builds a map from backend name to factory class name out of the metadata of
     * the TransportBackendDiscovery service, stores it in primary, and then reflectively
     * constructs the named factory with its no-argument constructor.
     */
    public CctBackendFactory loadBackendFactory(String name) {
        String className;
        if (((Map) this.primary) == null) {
            BaseBundle metadata = null;
            Context applicationContext = (Context) this.secondary;
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                // A missing PackageManager or service info leaves metadata null, which leads to
                // the empty map below.
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    // Flag 128 asks the PackageManager to include the service's metadata bundle in
                    // the returned info.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(applicationContext, (Class) TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                // The empty map is cached, so later calls do not retry the lookup.
                this.primary = Collections.emptyMap();
            } else {
                Map<String, String> map = new HashMap<>();
                for (String key : metadata.keySet()) {
                    Object value = metadata.get(key);
                    // Only String values under keys starting with "backend:" count; substring(8)
                    // removes that eight-character prefix. Example: key "backend:a.b.Factory" with
                    // value "cct, alt" maps both "cct" and "alt" to "a.b.Factory".
                    if ((value instanceof String) && key.startsWith("backend:")) {
                        // Splitting with -1 keeps empty pieces, which the isEmpty check then
                        // skips, so "x,,y" yields only x and y.
                        for (String name2 : ((String) value).split(",", -1)) {
                            String name3 = name2.trim();
                            if (!name3.isEmpty()) {
                                map.put(name3, key.substring(8));
                            }
                        }
                    }
                }
                this.primary = map;
            }
        }
        // An unknown name returns null without any reflection.
        if (((Map) this.primary).get(name) == null) {
            return null;
        }
        try {
            // asSubclass throws ClassCastException for a class that is not a CctBackendFactory,
            // and that exception is not among those caught below.
            return (CctBackendFactory) Class.forName((String) ((Map) this.primary).get(name)).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            className = (String) ((Map) this.primary).get(name);
            Log.w("BackendRegistry", String.format("Class %s is not found.", new Object[]{className}), e);
            return null;
        } catch (IllegalAccessException | InstantiationException e) {
            className = (String) ((Map) this.primary).get(name);
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", new Object[]{className}), e);
            return null;
        } catch (NoSuchMethodException | InvocationTargetException e) {
            className = (String) ((Map) this.primary).get(name);
            Log.w("BackendRegistry", String.format("Could not instantiate %s", new Object[]{className}), e);
            return null;
        }
    }

    /**
     * The map is created lazily and keyed by FieldTag.class, so a second call replaces the first
     * factory.
     */
    public void putFactory(FieldProperty factory) {
        if (((Map) this.primary) == null) {
            this.primary = new HashMap();
        }
        ((Map) this.primary).put(FieldTag.class, factory);
    }

    /**
     * Each kind forwards to onResponse; a response that is not a String fails at the cast.
     */
    @Override
    public void accept(Object response) {
        switch (this.kind) {
            case 0:
                onResponse((String) response);
                return;
            case 1:
                onResponse((String) response);
                return;
            case 2:
                onResponse((String) response);
                return;
            default:
                onResponse((String) response);
                return;
        }
    }

    /**
     * Handles a Volley response string for the screen chosen by kind, with the screen object in
     * primary and a related item or dialog in secondary.
     */
    public void onResponse(String response) {
        switch (this.kind) {
            // Kind 0: the refresh indicator, views and all three lists are reset before parsing,
            // so leads from an earlier response are not mixed with the new ones.
            case 0:
                ((LeadsFragment) this.primary).refreshLayout.setRefreshing(false);
                LeadsFragment.resetViews(((LeadsFragment) this.primary));
                ((LeadsFragment) this.primary).leadsRecycler.removeAllViews();
                ((LeadsFragment) this.primary).leadsList.clear();
                ((LeadsFragment) this.primary).campaignList.clear();
                ((LeadsFragment) this.primary).tagItems.clear();
                LeadsFragment leadsFragment = (LeadsFragment) this.primary;
                // The new adapter is built over leadsList while it is still empty; it is filled by
                // the loop and attached to the recycler only after the loop.
                leadsFragment.leadsAdapter = new LeadsAdapter(leadsFragment.getContext(), ((LeadsFragment) this.primary).leadsList);
                ((LeadsFragment) this.primary).leadsAdapter.notifyDataSetChanged();
                ((LeadsFragment) this.primary).progressDialog.dismiss();
                // In filtered mode the filter header and clear button are shown and the search,
                // campaign, stage and sort panels are hidden.
                if (((LeadsFragment) this.primary).filtered) {
                    ((LeadsFragment) this.primary).filterHeader.setVisibility(View.VISIBLE);
                    ((LeadsFragment) this.primary).clearFilter.setVisibility(View.VISIBLE);
                    ((LeadsFragment) this.primary).searchPanel.setVisibility(View.GONE);
                    ((LeadsFragment) this.primary).campaignPanel.setVisibility(View.GONE);
                    ((LeadsFragment) this.primary).stagePanel.setVisibility(View.GONE);
                    ((LeadsFragment) this.primary).sortPanel.setVisibility(View.GONE);
                }
                // The selected campaign's listingId becomes the lead type and is compared against
                // each lead's "in_type".
                String leadTypeFilter = ((CampaignItem) this.secondary).listingId;
                ((LeadsFragment) this.primary).leadType = leadTypeFilter;
                ((LeadsFragment) this.primary).listingNameText.setText(((CampaignItem) this.secondary).title);
                ((LeadsFragment) this.primary).listingNameText.setVisibility(View.VISIBLE);
                try {
                    // Expects {"leads":{"agent_leads":[...]}}; a missing key or field throws
                    // JSONException, which skips the remaining leads and the adapter attachment
                    // below.
                    JSONArray agentleads = new JSONObject(response).getJSONObject("leads").getJSONArray("agent_leads");
                    // count numbers only leads of the selected type, so the numbering is 1-based
                    // within the filtered set. For example, the third matching lead gets "3".
                    int count = 0;
                    for (int i = 0; i < agentleads.length(); i++) {
                        if (agentleads.getJSONObject(i).getString("in_type").equals(leadTypeFilter)) {
                            count++;
                            JSONObject lead = agentleads.getJSONObject(i);
                            lead.getString("in_lookfor");
                            String firstName = lead.getString("in_fname");
                            String state = lead.getString("in_state");
                            String leadId = lead.getString("in_id");
                            String listing = lead.getString("in_listing");
                            String phone = lead.getString("in_phone");
                            String email = lead.getString("in_email");
                            String campName = lead.getString("camp_name");
                            String location = lead.getString("location");
                            String budget = lead.getString("budget");
                            String type = lead.getString("type");
                            String quietDays = lead.getString("quiet days");
                            String message = lead.getString("in_message");
                            String number = count + "";
                            ((LeadsFragment) this.primary).getClass();
                            String.valueOf(0);
                            ((LeadsFragment) this.primary).tagItems.add(new LeadItem(number, leadId, campName, phone, firstName, state, listing, email, location, budget, type, quietDays, message));
                            ((LeadsFragment) this.primary).getClass();
                            String.valueOf(0);
                            ((LeadsFragment) this.primary).leadsList.add(new LeadItem(count + "", leadId, campName, phone, firstName, state, listing, email, location, budget, type, quietDays, message));
                        }
                    }
                    ((LeadsFragment) this.primary).leadsRecycler.setAdapter(((LeadsFragment) this.primary).leadsAdapter);
                    // The fragment becomes the adapter's listener only when at least one lead
                    // matched.
                    if (!((LeadsFragment) this.primary).leadsList.isEmpty()) {
                        ((LeadsFragment) this.primary).leadsAdapter.listener = (LeadsFragment) this.primary;
                    }
                    try {
                        ((LeadsFragment) this.primary).leadsAdapter.notifyDataSetChanged();
                    } catch (NullPointerException npe) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            // Kind 1: primary is the payment plan screen and secondary a progress dialog, which is
            // dismissed before parsing so it closes even if parsing fails.
            case 1:
                ((ProgressDialog) this.secondary).dismiss();
                ((PaymentPlanFragment) this.primary).verifiedTopLayout.setVisibility(View.VISIBLE);
                ((PaymentPlanFragment) this.primary).verifiedPlanLayout.removeAllViews();
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // All "paydates" rows are added before any "payplan" rows.
                    JSONArray arrayPayDates = jsonResponse.getJSONArray("paydates");
                    for (int i2 = 0; i2 < arrayPayDates.length(); i2++) {
                        JSONObject plandates = arrayPayDates.getJSONObject(i2);
                        PaymentPlanFragment.addMonthRow((PaymentPlanFragment) this.primary, plandates.getString("pay_month"), plandates.getString("pay_amount"));
                    }
                    JSONArray plan = jsonResponse.getJSONArray("payplan");
                    for (int i3 = 0; i3 < plan.length(); i3++) {
                        JSONObject payments = plan.getJSONObject(i3);
                        // unit_value is parsed from the fragment's arguments on each row; a
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // handler does not catch.
                        double unitValue = Double.parseDouble(((PaymentPlanFragment) this.primary).arguments.getString("unit_value"));
                        // Example: a_topay 250000 against a unit value of 1000000 gives 25.0,
                        // shown as "25"; the int cast truncates, so 33.9 becomes 33.
                        double percent = Double.parseDouble(payments.getString("a_topay")) / unitValue * 100.0d;
                        // Only the first ten characters of pay_date are kept; a shorter string
                        // throws StringIndexOutOfBoundsException.
                        PaymentPlanFragment.addPaymentRow((PaymentPlanFragment) this.primary, payments.getString("pay_date").substring(0, 10), payments.getString("a_topay"), payments.getString("total_months"), String.valueOf((int) percent));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            // Kind 2: primary is the project mapping screen and secondary the chosen unit; on
            // success the sale screen starts with request code 2, carrying the agent, listing and
            // project from the screen's arguments and the unit's name, value and id.
            case 2:
                try {
                    JSONObject jsonResponse2 = new JSONObject(response);
                    if (jsonResponse2.getBoolean("success")) {
                        Intent reservationIntent = new Intent(((ProjectMappingFragment) this.primary).getContext(), SaleProcessActivity.class);
                        reservationIntent.putExtra("user_id", ((ProjectMappingFragment) this.primary).arguments.getString("agent_id"));
                        reservationIntent.putExtra("project_id", ((ProjectMappingFragment) this.primary).arguments.getString("listing_id"));
                        reservationIntent.putExtra("project_name", ((ProjectMappingFragment) this.primary).arguments.getString("project_name"));
                        reservationIntent.putExtra("unit_name", ((SaleItem) this.secondary).name);
                        reservationIntent.putExtra("unit_value", ((SaleItem) this.secondary).value);
                        reservationIntent.putExtra("unit_id", ((SaleItem) this.secondary).id);
                        ((ProjectMappingFragment) this.primary).startActivityForResult(reservationIntent, 2);
                        return;
                    }
                    // On failure both flags are read before any toast, so when both are true both
                    // messages are shown.
                    boolean log = jsonResponse2.getBoolean("log");
                    boolean pending = jsonResponse2.getBoolean("pending");
                    if (log) {
                        Toast.makeText(((ProjectMappingFragment) this.primary).getContext(), "You have already booked this unit", Toast.LENGTH_SHORT).show();
                    }
                    if (pending) {
                        Toast.makeText(((ProjectMappingFragment) this.primary).getContext(), "You have already reserved the allowed 3 units", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            // Default kind: primary is the new-lead dialog and secondary the alert dialog;
            // validation comes first, and invalid fields produce only the "Fill all required
            // fields" toast.
            default:
                try {
                    JSONObject jsonResponse3 = new JSONObject(response);
                    // The "success" flag is treated as a duplicate marker: true shows the
                    // duplicate text with "names", false submits the lead and dismisses the alert
                    // dialog.
                    boolean duplicate = jsonResponse3.getBoolean("success");
                    if (NewLeadDialog.validateFields((NewLeadDialog) this.primary)) {
                        NewLeadDialog newLeadDialogFragment = (NewLeadDialog) this.primary;
                        String selectedCampaign = newLeadDialogFragment.campaignSpinner.getText().toString();
                        try {
                            // If several campaigns share the entered name, the last one wins. No
                            // match leaves selectedCampaignId unchanged.
                            for (int hg = 0; hg < newLeadDialogFragment.responseArray.length(); hg++) {
                                JSONObject cmp = newLeadDialogFragment.responseArray.getJSONObject(hg);
                                if (cmp.getString("camp_name").equals(selectedCampaign)) {
                                    newLeadDialogFragment.selectedCampaignId = cmp.getString("camp_id");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NewLeadDialog newLeadDialogFragment2 = (NewLeadDialog) this.primary;
                        // Empty dropdowns only raise a toast and do not stop the submit or
                        // duplicate handling that follows.
                        if (!newLeadDialogFragment2.campaignList.isEmpty() || !newLeadDialogFragment2.listingTypeList.isEmpty()) {
                            newLeadDialogFragment2.messageField.getText().toString();
                        } else {
                            Toast.makeText(newLeadDialogFragment2.getContext(), "Dropdown is empty,Check Network", Toast.LENGTH_LONG).show();
                        }
                        if (!duplicate) {
                            ((NewLeadDialog) this.primary).submitLead();
                            ((AlertDialog) this.secondary).dismiss();
                            return;
                        }
                        ((NewLeadDialog) this.primary).duplicateText.setText("Duplicate entry\n Entered by:" + jsonResponse3.getString("names"));
                        ((NewLeadDialog) this.primary).duplicateText.setVisibility(View.VISIBLE);
                        Toast.makeText(((NewLeadDialog) this.primary).getContext(), "Duplicate Entry", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(((NewLeadDialog) this.primary).getContext(), "Fill all required fields", Toast.LENGTH_LONG).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Casts the task's extra to DialogHost, which throws ClassCastException if it holds another
     * type; otherwise the method ends by throwing NullPointerException, so it never returns
     * normally.
     */
    public void fail() {
        ((DialogHost) ((RepeatingTask) this.primary).extra).getClass();
        throw null;
    }

    /**
     * Results are cached per minimum APK version in the SparseIntArray in secondary: a cached
     * value is returned directly, otherwise a higher cached version recorded as 0 settles the
     * result as 0, and only failing that is the availability checker in primary asked.
     */
    public int getSlot(Context context, Api.Client client) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(client);
        int targetSdkVersion = client.getMinApkVersion();
        // -1 is the miss marker for the lookup.
        int result = ((SparseIntArray) this.secondary).get(targetSdkVersion, -1);
        if (result != -1) {
            return result;
        }
        int result2 = 0;
        int i = 0;
        while (true) {
            if (i >= ((SparseIntArray) this.secondary).size()) {
                result2 = -1;
                break;
            }
            int candidate = ((SparseIntArray) this.secondary).keyAt(i);
            // Example: with a cache of {12000000: 0}, a request for 11000000 finds the higher
            // entry and yields 0 without calling the checker.
            if (candidate > targetSdkVersion && ((SparseIntArray) this.secondary).get(candidate) == 0) {
                break;
            }
            i++;
        }
        if (result2 == -1) {
            result2 = ((GoogleApiAvailabilityLight) this.primary).isGooglePlayServicesAvailable(context, targetSdkVersion);
        }
        ((SparseIntArray) this.secondary).put(targetSdkVersion, result2);
        return result2;
    }

    @Override
    public String toString() {
        // Kind 14 prints the simple class name of primary followed by the added entries in braces,
        // joined by ", "; for example entries "a=1" and "b=2" on a Foo give "Foo{a=1, b=2}". Other
        // kinds use Object's toString.
        switch (this.kind) {
            case 14:
                StringBuilder result = new StringBuilder(100);
                result.append(this.primary.getClass().getSimpleName());
                result.append('{');
                int size = ((List) this.secondary).size();
                for (int i = 0; i < size; i++) {
                    result.append((String) ((List) this.secondary).get(i));
                    if (i < size - 1) {
                        result.append(", ");
                    }
                }
                result.append('}');
                return result.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 27: the byte array in primary and the ArrayEncoder in secondary share one buffer.
     */
    public TaggedHolder(int size) {
        // The buffer size given here must be the exact serialized length, because toProto checks
        // that the encoder has no room left after writing.
        this.kind = 27;
        byte[] buffer = new byte[size];
        this.primary = buffer;
        this.secondary = new ArrayEncoder(buffer, size);
    }

    /**
     * Delegates to the one-argument constructor, giving another kind-27 holder.
     */
    public TaggedHolder(int size, int ignored) {
        this(size);
    }

    /**
     * Sets only kind and secondary; primary starts null.
     */
    public TaggedHolder(int kind, Object secondary) {
        this.kind = kind;
        this.primary = null;
        this.secondary = secondary;
    }

    /**
     * Argument order is primary, kind, secondary, unlike the next constructor, which takes
     * secondary first and kind last.
     */
    public TaggedHolder(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public TaggedHolder(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 22 leaves both slots null.
     */
    public TaggedHolder(EmptyOrigin origin) {
        this.kind = 22;
    }

    /**
     * Kind 14 requires a non-null subject; the list in secondary collects addEntry strings for
     * toString.
     */
    public TaggedHolder(Object obj) {
        this.kind = 14;
        Objects.requireNonNull(obj);
        this.primary = obj;
        this.secondary = new ArrayList();
    }

    /**
     * Kind 24 starts with the NO_PREFIX variant and no key size, so buildParameters fails until a
     * size is stored in secondary.
     */
    public TaggedHolder(ParametersOrigin origin) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this(24, (TextHelper) null);
    }

    /**
     * Kind 15 starts with an empty version cache and GoogleApiAvailability as the checker; the
     * argument is unused.
     */
    public TaggedHolder(TextHelper registry) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        this.kind = 15;
        this.secondary = new SparseIntArray();
        this.primary = availability;
    }

    /**
     * Kind 13 keeps the task in primary and the dialog in secondary.
     */
    public TaggedHolder(RepeatingTask host, AlertDialog alertDialog) {
        this.kind = 13;
        this.primary = host;
        this.secondary = alertDialog;
    }

    /**
     * Kind 17 rejects null elements and stores the first in secondary and the second in primary,
     * the reverse of the argument order.
     */
    public TaggedHolder(Element first, Element second) {
        this.kind = 17;
        Objects.requireNonNull(first);
        Objects.requireNonNull(second);
        if (0.0f <= 0.0f) {
            this.secondary = first;
            this.primary = second;
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Kind 23 accepts a class only if the manager has a primitive factory for it or it is Void;
     * Void passes here but is still refused by getPrimitive.
     */
    public TaggedHolder(InternalKeyManager keyManager, Class<?> primitiveClass) {
        this.kind = 23;
        if (((Map) keyManager.primitiveFactories).keySet().contains(primitiveClass) || Void.class.equals(primitiveClass)) {
            this.secondary = keyManager;
            this.primary = primitiveClass;
            return;
        }
        throw new IllegalArgumentException(String.format("Given internalKeyMananger %s does not support primitive class %s", new Object[]{keyManager.toString(), primitiveClass.getName()}));
    }

    /**
     * Sets the starting slots for kinds 9, 10, 16, 24 and 25; any other kind leaves both slots
     * null.
     */
    public TaggedHolder(int kind, TextHelper registry) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this.kind = kind;
        if (kind == 9) {
            this.secondary = "";
            this.primary = new ArrayList();
        } else if (kind == 10) {
            // Kind 10 starts with an empty map, the one putFactory fills and build copies.
            this.primary = new HashMap();
        } else if (kind == 16) {
            this.secondary = new Rect();
            this.primary = new Rect();
        } else if (kind == 24) {
            this.secondary = null;
            this.primary = AesGcmSivParameters.Variant.NO_PREFIX;
        } else if (kind == 25) {
            this.secondary = null;
            this.primary = null;
            Object keyStoreLock = KeyStoreAccess.lock;
            try {
                // Kind 25 loads the Android key store with no parameters, and any security or I/O
                // failure is rethrown as IllegalStateException, so construction either yields a
                // loaded store or fails.
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                this.primary = keyStore;
                keyStore.load((KeyStore.LoadStoreParameter) null);
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
