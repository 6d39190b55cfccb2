/*
 * Reports outcomes of incremental so updates. Each method sends one "forced" WaEntry event in
 * category incrementalUpdate; its action names the outcome (fail, failAgain, successAgain), and
 * its fields carry the so name or new path plus any error text.
 */
package com.mobile.indiapp.stat;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEvent;

public class SoUpdateStats {


    public static void reportSoUpdateFailure(String soName, String error) {
        // The empty array passes no extra names to stat.
        WaEntry.stat("forced", WaEvent.create()
                .category("incrementalUpdate")
                .action("fail")
                .put("soName", soName)
                .put("error", error), new String[0]
        );
    }

    public static void reportSoUpdateFailureAgain(String newSoPath, String error) {
        WaEntry.stat("forced", WaEvent.create()
                .category("incrementalUpdate")
                .action("failAgain")
                .put("newSoPath", newSoPath)
                .put("error", error), new String[0]
        );
    }

    public static void reportSoUpdateSuccessAgain(String newSoPath) {
        WaEntry.stat("forced", WaEvent.create()
                .category("incrementalUpdate")
                .action("successAgain")
                .put("newSoPath", newSoPath), new String[0]
        );
    }
}
