/*
 * Declares an empty package-private class with no fields or methods.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

class Placeholder {
}
