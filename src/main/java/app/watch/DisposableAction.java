/*
 * Runs one of two cleanups, chosen by kind, when a coroutine DisposableHandle is disposed. Kind 0
 * removes a watcher from the registry kept per path, and any other kind removes a pending Runnable
 * from a view's handler.
 */
package app.watch;

import kotlin.Unit;

import kotlinx.coroutines.DisposableHandle;

import app.ui.View2;

import java.util.LinkedHashMap;

public final class DisposableAction implements DisposableHandle {
   public final int kind;
   public final Object first;
   public final Object second;

   public DisposableAction(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void dispose() {
      Object first = this.first;
      Object second = this.second;
      switch (this.kind) {
         case 0:
            String path = (String)first;
            Watcher watcher = (Watcher)second;
            // Unregister the watcher; stop observing the path once no watcher is left.
            synchronized(WatcherRegistry.lock) {
               LinkedHashMap registries = WatcherRegistry.observersByPath;
               WatcherRegistry registry = (WatcherRegistry)registries.get(path);
               // Disposing twice, or after the path entry was already dropped, finds no registry
               // and does nothing.
               if (registry != null) {
                  registry.watchers.remove(watcher);
                  if (registry.watchers.isEmpty()) {
                     registries.remove(path);
                     registry.stopWatching();
                  }
               }

               Unit unit = Unit.INSTANCE;
            }
            break;
         // Removing a Runnable that is not queued has no effect, so repeated disposal is harmless
         // here.
         default:
            ((View2)first).handler.removeCallbacks((Runnable)second);
      }

   }
}
