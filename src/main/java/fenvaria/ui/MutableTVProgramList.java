package fenvaria.ui;

import devplugin.Program;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import fenvaria.core.ObserverSettings;
import fenvaria.core.ProgramAccess;

/**
 * A list of programs with a headline. Collapsed it shows one page of rows, which may rotate;
 * expanded it shows every program with the plugins that mark it.
 * 
 */
public class MutableTVProgramList extends JPanel implements ProgramAccess {

	/** List mode: compact view, the start time above it */
	private static final int MODE_VERTICAL = 1;

	/** List mode: one line with channel and title */
	private static final int MODE_LIST = 2;

	/** The headline */
	private JLabel lTitle;

	/** The panel holding the rows */
	private JPanel pRows;

	/** The current list mode; 0 shows the compact view with the start time at its left */
	private int listMode;

	/** The width of the view column in pixels */
	private int columnWidth = 175;

	/** Whether the pages rotate */
	private boolean rotating;

	/** The number of rows on a page */
	private int visibleRows = 2;

	/** Whether a click on the headline expands and collapses the list */
	private boolean expandable;

	/** Whether the views show tooltips */
	private boolean tooltips;

	/** Whether every program is shown */
	private boolean expanded;

	/** The programs of the list */
	private Program[] programs = new Program[0];

	/** The index of the first program on the current page */
	private int firstRow;

	/** Moves the page on while the list is displayed */
	private Timer rotationTimer;

	/** Switches the mouse-over effect of the views */
	private MouseAdapter mouseOverListener = new MouseAdapter() {
		// The listener is installed on each view and on all of the view's children, so events may
		// come from either.
		@Override
		public void mouseEntered(MouseEvent e) {
			getView(e).setMouseOver(true);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Moving onto a child of the view leaves the mouse over the view.
			AbstractProgramView view = getView(e);
			// e.getPoint() is relative to the component that got the event, which may be a child,
			// so it is converted to the view's coordinates first.
			if (!view.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view))) {
				view.setMouseOver(false);
			}
		}

		private AbstractProgramView getView(MouseEvent e) {
			// Events from a child are credited to the nearest AbstractProgramView above it.
			if (e.getComponent() instanceof AbstractProgramView) {
				return (AbstractProgramView) e.getComponent();
			}
			return (AbstractProgramView) SwingUtilities.getAncestorOfClass(
					AbstractProgramView.class, e.getComponent());
		}
	};

	/**
	 * Creates a new instance of MutableTVProgramList
	 * 
	 * @param title The headline
	 * @param listMode The list mode: 0 standard, 1 standard vertical, 2 list
	 */
	public MutableTVProgramList(String title, int listMode) {
		this.listMode = listMode;

		lTitle = new JLabel(title);
		lTitle.setFont(lTitle.getFont().deriveFont(Font.BOLD));
		lTitle.setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
		lTitle.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (expandable) {
					if (expanded) {
						collapse();
					} else {
						expand();
					}
				}
			}
		});

		pRows = new JPanel(new GridBagLayout());
		pRows.setOpaque(false);

		setLayout(new BorderLayout());
		setBackground(ObserverSettings.getBackgroundColor());
		add(lTitle, BorderLayout.NORTH);
		add(pRows, BorderLayout.CENTER);

		// A Swing Timer fires on the event dispatch thread, the same thread that sets programs and
		// builds rows, so no locking is needed.
		rotationTimer = new Timer(10000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An expanded list already shows every program, and a list that fits on one page
				// has nothing to rotate.
				if (!expanded && programs.length > visibleRows) {
					// With 3 programs and 2 rows the pages start at 0, 2, 0, …; the second page
					// shows only the third program.
					firstRow += visibleRows;
					if (firstRow >= programs.length) {
						firstRow = 0;
					}
					updateRows();
				}
			}
		});
	}

	/**
	 * Sets the width of the view column.
	 * 
	 * @param width width in pixels
	 */
	public void setColumnWidth(int width) {
		columnWidth = width;
	}

	/**
	 * Sets whether the pages rotate.
	 * 
	 * @param state true, if the pages rotate
	 */
	public void setRotating(boolean state) {
		rotating = state;
		// The timer only runs while the list is displayable; addNotify starts it later and
		// removeNotify stops it.
		if (rotating && isDisplayable()) {
			rotationTimer.start();
		} else {
			rotationTimer.stop();
		}
	}

	/**
	 * Sets the number of seconds each page is shown.
	 * 
	 * @param seconds Seconds for each page
	 */
	public void setRotationDelay(int seconds) {
		// Both delays are set so that the first page stays as long as the later ones.
		rotationTimer.setDelay(seconds * 1000);
		rotationTimer.setInitialDelay(seconds * 1000);
	}

	/**
	 * Sets the number of rows on a page.
	 * 
	 * @param rows the number of rows
	 */
	public void setVisibleRows(int rows) {
		// The new count applies from the next rebuild of the rows.
		visibleRows = rows;
	}

	/**
	 * Sets whether a click on the headline expands and collapses the list.
	 * 
	 * @param state true, if the list is expandable
	 */
	public void setExpandable(boolean state) {
		expandable = state;
	}

	/**
	 * Sets whether the views show a tooltip with the program's information.
	 * 
	 * @param state true, if tooltips are shown
	 */
	public void setTooltips(boolean state) {
		// Only views built after this call get or lose the tooltip.
		tooltips = state;
	}

	/**
	 * Sets the programs of the list. It may be called from any thread; the rows are built on
	 * the event dispatch thread.
	 * 
	 * @param progs the programs
	 */
	public void setPrograms(final Program[] progs) {
		Runnable update = new Runnable() {
			public void run() {
				// This runs only on the event dispatch thread, so it never races the rotation
				// timer or updateRows.
				programs = progs;
				// A shorter list can leave the page start past its end, so the first page is shown
				// instead.
				if (firstRow >= programs.length) {
					firstRow = 0;
				}
				updateRows();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
		} else {
			SwingUtilities.invokeLater(update);
		}
	}

	/**
	 * Shows every program with the plugins that mark it.
	 */
	public void expand() {
		expanded = true;
		updateRows();
	}

	/**
	 * Shows one page of programs.
	 */
	public void collapse() {
		expanded = false;
		updateRows();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getProgramSize() {
		return programs.length;
	}

	/**
	 * {@inheritDoc}
	 */
	public Program getProgramAt(int index) {
		// index must lie in 0 to getProgramSize() - 1.
		return programs[index];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// This starts the rotation that setRotating deferred while the list was not displayable.
		if (rotating) {
			rotationTimer.start();
		}
	}

	/**
	 * Stops the rotation, so a closed window leaves no timer running.
	 */
	@Override
	public void removeNotify() {
		rotationTimer.stop();
		super.removeNotify();
	}

	/**
	 * Builds the rows of the current page, or of every program when expanded, and fits the
	 * window to them.
	 */
	private void updateRows() {
		// Every call builds all rows and views afresh from the current state.
		pRows.removeAll();

		int first = expanded ? 0 : firstRow;
		// For example, firstRow 2, 2 rows and 3 programs give rows 2 to 2, a single row.
		int last = expanded ? getProgramSize() : Math.min(firstRow + visibleRows, getProgramSize());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(1, 2, 1, 2);
		gbc.gridy = 0;
		for (int i = first; i < last; i++) {
			Program program = getProgramAt(i);

			JLabel lTime = new JLabel(getTimeString(program.getStartTime()));
			// In vertical mode the time takes its own grid row in the view column, above the view;
			// otherwise it sits in column 0 on the view's row.
			gbc.gridx = (listMode == MODE_VERTICAL) ? 1 : 0;
			gbc.weightx = 0;
			pRows.add(lTime, gbc);
			if (listMode == MODE_VERTICAL) {
				gbc.gridy++;
			}

			// The view column takes the spare width, so the rows stay at the left.
			gbc.gridx = 1;
			gbc.weightx = 1;
			pRows.add(createView(program), gbc);
			gbc.gridy++;

			// gridx is still 1, so the marks go in the view column, below their program.
			if (expanded) {
				MarkedByPluginOverviewPanel marks = new MarkedByPluginOverviewPanel();
				marks.setOpaque(false);
				marks.setProgram(program);
				pRows.add(marks, gbc);
				gbc.gridy++;
			}
		}

		revalidate();
		repaint();
		// pack() lets the window grow or shrink with the number of rows; a list not yet in a
		// window is only revalidated.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.pack();
		}
	}

	/**
	 * Creates the view of a program for the current list mode.
	 * 
	 * @param program the program
	 * @return the view, as wide as the column
	 */
	private AbstractProgramView createView(Program program) {
		AbstractProgramView view;
		if (listMode == MODE_LIST) {
			view = new ListProgramView();
		} else {
			view = new CompactProgramInfoPanel();
		}
		view.setProgram(program);
		view.setBackground(ObserverSettings.getBackgroundColor());
		view.setOpaque(false);

		// With the width fixed, the wrapped description gives the height.
		view.setSize(columnWidth, Short.MAX_VALUE);
		view.doLayout();
		// The width is fixed to the column and the height is taken from the layout at that width.
		view.setPreferredSize(new Dimension(columnWidth, view.getPreferredSize().height));

		String tip = null;
		if (tooltips) {
			// The short info comes first, then the description. If both are null, only the title
			// is shown, for example "<html><b>A</b><br>Info A</html>".
			String info = (program.getShortInfo() != null) ? program.getShortInfo()
					: program.getDescription();
			tip = "<html><b>" + program.getTitle() + "</b>"
					+ ((info != null) ? "<br>" + info : "") + "</html>";
		}
		// This must come after setProgram, because only children that already exist get the
		// listener and the tooltip.
		installMouseOver(view, tip);
		return view;
	}

	/**
	 * Adds the mouse-over listener and the tooltip to a component and its children, as the
	 * children would take the mouse events from the view.
	 */
	private void installMouseOver(Component comp, String tip) {
		comp.addMouseListener(mouseOverListener);
		if (tip != null) {
			((JComponent) comp).setToolTipText(tip);
		}
		if (comp instanceof Container) {
			Component[] children = ((Container) comp).getComponents();
			for (int i = 0; i < children.length; i++) {
				installMouseOver(children[i], tip);
			}
		}
	}

	/**
	 * Returns minutes after midnight as "H:MM".
	 */
	private static String getTimeString(int minutes) {
		// For example, 605 gives "10:05". Values of 1440 or more give hours of 24 or more.
		int min = minutes % 60;
		return (minutes / 60) + ":" + ((min < 10) ? "0" : "") + min;
	}

	/**
	 * Shows a program in one line: its channel's name and its title.
	 */
	private static class ListProgramView extends AbstractProgramView {

		/** The line */
		private JLabel lLine = new JLabel();

		ListProgramView() {
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			add(lLine, BorderLayout.CENTER);
		}

		public void setProgram(Program program) {
			// For example, "Eins: Soon".
			lLine.setText(program.getChannel().getName() + ": " + program.getTitle());
		}

		public void setMouseOver(boolean isMouseOver) {
			mouseOver = isMouseOver;
			// Both borders are one pixel wide, so the highlight does not change the view's size.
			setBorder(isMouseOver ? BorderFactory.createLineBorder(COLOR_CELL_FOCUS_BORDER)
					: BorderFactory.createEmptyBorder(1, 1, 1, 1));
			repaint();
		}
	}
}
