/*
 * Declares an empty Weather subclass; every behavior comes from Weather itself.
 */
package io.github.lorrenor.weathercore.weathers;

import io.github.lorrenor.weathercore.api.Weather;

public class ThunderWeather extends Weather {}
