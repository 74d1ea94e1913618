/*
 * Holds the string type for an evaluation keycode, which is written as the keycode followed by
 * "/". Also holds the map type, keyed by product, that ConfigXmlSettings uses for
 * EVALUATION_KEYCODES.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class EvaluationKeycodes {

    public static final List<EvaluationKeycodes> NO_KEYCODES = Collections.emptyList();

    public static Setting.Type<String> AS_EVAL_KEY_CODE = new Setting.Type<String>() {

        @Override
        public String toTypeValue( String evalKeycode ) {

            // A limit of -1 keeps empty pieces, so "ABC/x" gives "ABC" and "/" gives an empty
            // first piece that becomes null. Text after the first slash is dropped.
            String keycodeAndDays[] = evalKeycode.split("/", -1);
            return StringUtils.normalizeEmptyToNull(keycodeAndDays[0]);
        }

        @Override
        public String toString( String keycode ) {

            return keycode == null ? "/" : keycode + "/";
        }

        @Override
        public String getDefaultTypeValue() {

            return null;
        }
    };

    public static final Setting.Type<Map<Product, String>> AS_EVAL_KEYCODES_MAP =
        Setting.asMap(Product.asProduct(null), EvaluationKeycodes.AS_EVAL_KEY_CODE);

    private EvaluationKeycodes() {

    }
}
