/*
 * Android Handler that holds its owner only through a WeakReference, so queued messages do not
 * stop the owner being garbage-collected. getReference returns null once that happens.
 */
package com.dravazo.voicecontroller.activity.live;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler<T> extends Handler {
   protected WeakReference<T> reference;

   public WeakReferenceHandler(T owner) {
      this.reference = new WeakReference<T>(owner);
   }

   public T getReference() {
      return reference != null ? reference.get() : null;
   }
}
