/*
 * Base for layout steps that stores the owner and padding context given by attach, clears both on
 * detach, and supplies empty default item callbacks.
 */
package chart.layout;

import java.util.List;

public abstract class LayoutNode implements LayoutStep {
	/**
	 * Stays null until attach is called.
	 */
	private LayoutOwner owner = null;
	private Padding context = null;
	
	protected Padding getContext() {
		return this.context;
	}
	
	protected LayoutOwner getOwner() {
		return owner;
	}
	
	public void onAttach(LayoutItem io) { }

	public void update(LayoutItem io, List invalid) { }

	public void onDetach(LayoutItem io) { }

	public void refresh(LayoutItem io) { }

	public void attach(LayoutOwner owner, Padding context) {
		this.owner = owner;
		this.context = context;
	}

	public void detach() {
		this.owner = null;
		this.context = null;
	}
}
