/*
 * Declares an empty package-private class with no declared members.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

class EmptyMarker {
}
