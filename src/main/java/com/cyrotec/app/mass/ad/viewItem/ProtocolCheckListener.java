/*
 * Copies each new checkbox state into the owning ProtocolViewItem's checked flag, so a later bind
 * restores it, and broadcasts the state as a "pro_check" event.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.widget.CompoundButton;

import com.cyrotec.app.rxbus.RxEvents;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

   final ProtocolViewItem owner;

   ProtocolCheckListener(ProtocolViewItem item) {
      this.owner = item;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      owner.checked = b;
      RxEvents.getInstance().post("pro_check",b);
   }
}
