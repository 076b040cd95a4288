// Stand-in for com.daasuu:EasingInterpolator (not served): the easing curves the app names.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT,
    QUINT_OUT,
    BACK_OUT,
    ELASTIC_OUT,
    ELASTIC_IN_OUT
}
