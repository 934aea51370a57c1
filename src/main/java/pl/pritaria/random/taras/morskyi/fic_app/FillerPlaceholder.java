/*
 * Empty class with no fields or methods; it holds no state.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

class FillerPlaceholder {
}
