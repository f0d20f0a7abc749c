/*
 * A base class whose two fields take different types depending on the constructor and the method
 * used. Built with a WindowDelegate, it registers a kind 0 EventReceiver that calls onEvent for
 * actions in the filter from createFilter. The two-argument form serves as a fragment
 * special-effects callback or as a factory for MediaUriLoader. register first calls unregister, so
 * at most one registration is live, and unregister clears receiver so the next register builds a
 * fresh EventReceiver.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsOperation;

import java.io.File;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import loaders.MediaUriLoader;

public abstract class ReceiverRegistrar implements ModelLoaderFactory {
    /**
     * This field holds a BroadcastReceiver, a SpecialEffectsOperation or a Context depending on the
     * constructor and the method used. Each method casts it to the type it expects.
     */
    public Object receiver; // Overloaded field usage

    /**
     * Leaves receiver null, so the first register call creates the EventReceiver.
     */
    public ReceiverRegistrar(WindowDelegate delegate) {
        this.owner = delegate;
    }

    /**
     * Holds a WindowDelegate, a CancellationSignal or a data Class, to match the use of receiver.
     */
    public final Object owner;

    /**
     * A call before register, or a second call, does nothing, since receiver is null then.
     */
    public final void unregister() {
        Object obj = this.receiver;
        if (obj == null)
            return;
        try {
            WindowDelegate delegate = (WindowDelegate) this.owner;
            delegate.context.unregisterReceiver((BroadcastReceiver) obj);
        } catch (IllegalArgumentException ex) {
            // The receiver was not registered
        }
        this.receiver = null;
    }

    public final void removeCallback() {
        SpecialEffectsOperation entry = (SpecialEffectsOperation) this.receiver;
        CancellationSignal signal = (CancellationSignal) this.owner;
        // complete() runs only when this call removes the last signal. If the signal was not present,
        // nothing happens.
        if (entry.specialEffectsSignals.remove(signal)) {
            if (entry.specialEffectsSignals.isEmpty()) {
                entry.complete();
            }
        }
    }

    /**
     * Returns false only when exactly one of the view's current state and finalState is 2.
     * Example: current 1 with target 2 gives false, and current 2 with target 2 gives true.
     */
    public final boolean matchesMode() {
        int result;
        SpecialEffectsOperation entry = (SpecialEffectsOperation) this.receiver;
        int currentState = SpecialEffectsOperation.stateOf(entry.fragment.getView());
        int targetState = entry.finalState;
        if (currentState != targetState) {
            if (currentState == 2)
                result = 0;
            else
            if (targetState == 2)
                result = 0;
            else
                result = 1;
        } else {
            result = 1;
        }
        return result != 0;
    }

    public final void register() {
        unregister();
        IntentFilter filter = createFilter();
        // A null filter, or one with no actions, leaves nothing registered, because unregister has
        // already run.
        if (filter == null || filter.countActions() == 0)
            return;
        if (this.receiver == null)
            receiver = new EventReceiver(0,this); // Overloaded field usage
        WindowDelegate delegate = (WindowDelegate) this.owner;
        // The receiver stays registered on the delegate's context until unregister is called.
        delegate.context.registerReceiver((BroadcastReceiver) this.receiver, filter);
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory factory) {
        // Here owner holds the data class and receiver holds the Context. The loader is given one
        // model loader for File and one for Uri, both producing that class.
        Class dataClass = (Class)this.owner;
        return new MediaUriLoader((Context)this.receiver, factory.build(File.class, dataClass), factory.build(Uri.class, dataClass), dataClass);
    }

    @Override
    public final void teardown() {
    }

    /**
     * Both values are stored as given. Later methods cast them, so their types must fit whichever
     * method is called.
     */
    public ReceiverRegistrar(Object receiver, Object owner) {
        this.receiver = receiver;
        this.owner = owner;
    }

    public abstract IntentFilter createFilter();

    public abstract int getPolicy();

    public abstract void onEvent();
}
