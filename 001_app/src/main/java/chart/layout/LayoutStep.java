package chart.layout;

import java.util.List;

/**
 * A step of a layout that is attached to an owner and told about its items.
 */
interface LayoutStep
{
	void attach(LayoutOwner owner, Padding context);

	void detach();

	void onAttach(LayoutItem item);

	void update(LayoutItem item, List invalid);

	void onDetach(LayoutItem item);

	void refresh(LayoutItem item);
}
