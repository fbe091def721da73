package app.view.port;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;
import org.junit.jupiter.api.Test;

class ViewModesTest
{
    private final GraphEditor graph = new GraphEditor();
    private final ViewComponent view = new ViewComponent(graph);

    ViewModesTest()
    {
        view.setSize(400, 300);
    }

    private MouseEvent mouse(int id, int x, int y)
    {
        return new MouseEvent(view, id, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3);
    }

    @Test
    void zoomSliderSetsZoomWithoutReentry()
    {
        ZoomPanel panel = new ZoomPanel(view);
        panel.getSlider().setValue(100);
        assertEquals(10, view.getZoom(), 1e-9);
        view.setZoom(0.5);
        assertEquals(-30, panel.getSlider().getValue());
        assertEquals(0.5, view.getZoom());
    }

    @Test
    void areaZoomFitsTheBox()
    {
        AreaZoomMode mode = new AreaZoomMode();
        mode.setAreaCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        mode.activate(true);
        assertEquals(Cursor.CROSSHAIR_CURSOR, view.getCursor().getType());
        mode.activate(false);
        assertEquals(Cursor.DEFAULT_CURSOR, view.getCursor().getType());

        mode.zoomToArea(new Rectangle2D.Double(100, 100, 200, 100), false);
        assertEquals(2, view.getZoom(), 1e-9);
        assertEquals(0, view.toViewX(100));
        assertEquals(400, view.toViewX(300));
        assertEquals(150, view.toViewY(150));
        // below 20 view pixels (10 world units at zoom 2) the box grows about its centre
        mode.zoomToArea(new Rectangle2D.Double(0, 0, 4, 4), false);
        assertEquals(30, view.getZoom(), 1e-9);
        assertEquals(200, view.toViewX(2));
    }

    @Test
    void contextPopupShowsTheHitsMenuAndSelectsIt() throws Exception
    {
        Node node = graph.addNode(), other = graph.addNode();
        graph.frameOf(node).setFrame(10, 10, 30, 30);
        graph.frameOf(other).setFrame(100, 100, 30, 30);
        graph.setSelected(other, true);
        InputMode parent = new InputMode();
        view.setInputMode(parent);
        class Popups extends AbstractPopupMouseHandler
        {
            final ArrayList shown = new ArrayList();

            public JPopupMenu getNodePopup(Node n)
            {
                JPopupMenu menu = new JPopupMenu();
                menu.add("node " + n.index());
                return menu;
            }

            public JPopupMenu getSelectionPopup(double x, double y)
            {
                JPopupMenu menu = new JPopupMenu();
                menu.add("selection");
                return menu;
            }

            protected void showPopup(JPopupMenu menu, double x, double y)
            {
                shown.add(menu);
            }
        }
        Popups popups = new Popups();
        parent.setChild(popups);

        view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 20, 20));
        assertEquals(1, popups.shown.size());
        assertTrue(graph.isSelected(node));
        assertFalse(graph.isSelected(other));
        view.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 20, 20));
        for (PopupMenuListener l : ((JPopupMenu) popups.shown.get(0)).getPopupMenuListeners()) {
            l.popupMenuWillBecomeInvisible(null);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(parent.getChild());
        assertTrue(parent.isActive());

        // disabled, the selection stays; off the items, a selection gets its own menu
        popups.setPopupEnabled(false);
        graph.clearSelection();
        graph.setSelected(other, true);
        parent.setChild(popups);
        view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 20, 20));
        assertEquals(2, popups.shown.size());
        assertTrue(graph.isSelected(other));
        assertFalse(graph.isSelected(node));
        view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 300, 20));
        assertEquals(3, popups.shown.size());
        assertTrue(graph.isSelected(other));
        // with nothing selected it is the paper's menu, which is empty, so the input goes back at once
        graph.clearSelection();
        view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 300, 20));
        assertEquals(3, popups.shown.size());
        assertNull(parent.getChild());
    }

    @Test
    void portModeTakesTheInputBackOnRelease()
    {
        PortMode mode = new PortMode();
        view.setInputMode(mode);
        view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 5, 5));
        assertTrue(mode.getChild() instanceof PortMouseHandler);
        assertFalse(mode.isActive());
        view.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 5, 5));
        assertNull(mode.getChild());
        assertTrue(mode.isActive());
    }

    @Test
    void toolActionHandsItsContextToTheController()
    {
        ActionContext fallback = new ViewComponent(new GraphEditor());
        ToolController controller = new ToolController(fallback);
        ArrayList seen = new ArrayList();
        controller.setHandler((byte) 1, seen::add);
        controller.createAction("zoom").actionPerformed(new ActionEvent(view, 0, "zoom"));
        controller.createAction("fit").actionPerformed(new ActionEvent("menu", 0, "fit"));
        assertEquals(java.util.List.of(view, fallback), seen);
    }
}
