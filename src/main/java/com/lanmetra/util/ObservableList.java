/*
 * A list backed by an ArrayList that notifies its observers after each add, set or remove.
 * AbstractList sends its other mutators through these overrides, so each one notifies once per
 * element. Observers receive the element that was added, set or removed.
 */
package com.lanmetra.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A list that tells its observers of every change.
 */
public class ObservableList<E> extends AbstractList<E> {

	private final List<E> items = new ArrayList<E>();
	/**
	 * java.util.Observable notifies only after setChanged, which is protected, so this subclass
	 * marks a change before every notification.
	 */
	private final Observable observable = new Observable() {
		@Override
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};

	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	@Override
	public E get(int index) {
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public void add(int index, E element) {
		items.add(index, element);
		observable.notifyObservers(element);
	}

	@Override
	public E set(int index, E element) {
		E old = items.set(index, element);
		observable.notifyObservers(element);
		return old;
	}

	@Override
	public E remove(int index) {
		E old = items.remove(index);
		observable.notifyObservers(old);
		return old;
	}
}
