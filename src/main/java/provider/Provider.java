/*
 * Shared factory interface; get may build anew or return a kept product.
 */
package provider;

/** Gives a product of type T. */
public interface Provider<T> {

    T get();
}
