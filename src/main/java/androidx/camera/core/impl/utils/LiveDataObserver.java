/*
 * An observer that forwards each LiveData change to one of two static handlers, selected by type:
 * one for a redirect target and one for the Firebase messaging plugin.
 */
package androidx.camera.core.impl.utils;

import mapping.RedirectTarget;

import androidx.lifecycle.Observer;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class LiveDataObserver implements Observer {

    public final Object target;
    public final int type;

    public LiveDataObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // Any code but 0 casts value to RemoteMessage, so this observer must only watch data
        // carrying RemoteMessage objects. A null value still passes the cast.
        switch (type) {
            case 0:
                MappingRedirectableLiveData.b((RedirectTarget) this.target, value);
                break;
            default:
                FlutterFirebaseMessagingPlugin.f((FlutterFirebaseMessagingPlugin) this.target, (RemoteMessage) value);
                break;
        }
    }

}
