/*
 * Stand-in for the WA statistics SDK's optional upload service type
 * (com.wa.base.wa.component.WaStatService). The stand-in uploads from its own timer thread, so
 * this type only exists for WaAdapter.getServiceClass().
 */
package com.wa.base.wa.component;

import android.app.Service;

public abstract class WaStatService extends Service {
}
