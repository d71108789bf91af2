/*
 * Marker interface for presenters; it declares no methods.
 */
package net.fenriza.chengdutkt.base;

public interface BasePresenter
{
}
