package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.consent2.DialogCallback;
import com.intellij.ide.consent2.RemoteSession;
import com.intellij.ide.remote.dialog.StepKind;
import com.intellij.ide.remote.session.DialogModel;
import com.intellij.ide.remote.session.EventBus;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ItemListPanel extends AbstractStepPanel<DialogModel> implements Refreshable {
    @NotNull
    private final DialogCallback presenter;
    @NotNull
    private final DefaultListModel<RemoteTarget> items = new DefaultListModel<>();
    @NotNull
    private final ItemList itemList;
    @NotNull
    private final JPanel panel;
    @NotNull
    private final Disposable disposable;
    private static final String[] encrypted;
    private static final String[] decrypted;

    // Decodes the string table used by decrypt
    static {
        String[] decoded = new String[9];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '"';
        int offset = -1;
        outer: while (true) {
            int seed = 72;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String text = new String(buffer).intern();
                            int limitValue = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    encrypted = decoded;
                                    decrypted = new String[9];
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 114;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int xorSeed = seedCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int at = position;
                        int seedBits = xorSeed;
                        char ch = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 25;
                                break;
                            case 1:
                                mask = 96;
                                break;
                            case 2:
                                mask = 107;
                                break;
                            case 3:
                                mask = 103;
                                break;
                            case 4:
                                mask = 10;
                                break;
                            case 5:
                                mask = 67;
                                break;
                            default:
                                mask = 66;
                                break;
                        }
                        out[at] = (char) (ch ^ (seedBits ^ mask));
                        index++;
                        if (seedCopy != 0) {
                            state = 1;
                            break;
                        }
                        xorSeed = seedCopy;
                        target = buffer;
                        position = seedCopy;
                    }
                }
            }
        }
    }

    ItemListPanel(@NotNull DialogModel model, @NotNull RemoteSession session, @NotNull int keyPart,
            @NotNull DialogCallback presenter, char keyChar, short keyShort) throws IllegalAccessException {
        super((StepKind) com.jetbrains.codeWithMe.model.s.c(-7243469860877094449L,
                checkedKey(model, session, presenter, keyPart, keyChar, keyShort)).get(null),
                packKey(keyPart, keyChar, keyShort) ^ 0x1c5a76ab449bL, model);
        long key = packKey(keyPart, keyChar, keyShort);
        long panelKey = key ^ 0x411bf0732891L;
        long listKey = key ^ 0x66789acf5e87L;
        long installKey = key ^ 0x4fbf003775ffL;
        long nameKey = key ^ 0x280aeae7a4f6L;
        long scrollKey = key ^ 0x34ba7b61869L;
        int scrollKeyPart = (int) (scrollKey >>> 32);
        int scrollKeyChar = (int) (scrollKey << 32 >>> 48);
        int scrollKeyShort = (int) (scrollKey << 48 >>> 48);
        long callbackKey = key ^ 0x1f827ec58846L;
        try {
            Object[] panelArgs = com.jetbrains.codeWithMe.model.s.a(panelKey);
            Method createPanel = com.jetbrains.codeWithMe.model.s.d(-7248405544276509435L, key);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panel = createdPanel;
            disposable = Disposer.newDisposable();
            this.presenter = presenter;
            itemList = new ItemList((DefaultListModel) com.jetbrains.codeWithMe.model.s.c(-7322929996535564668L, key)
                    .get(this), session, listKey);
            Object[] installArgs = com.jetbrains.codeWithMe.model.s.a(installKey,
                    com.jetbrains.codeWithMe.model.s.c(-7322885258480802962L, key).get(this));
            Method installMethod = com.jetbrains.codeWithMe.model.s.d(-7246837075137768651L, key);
            try {
                installMethod.invoke(null, installArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ItemList) com.jetbrains.codeWithMe.model.s.c(-7322885258480802962L, key).get(this)).setSelectionMode(0);
            ((ItemList) com.jetbrains.codeWithMe.model.s.c(-7322885258480802962L, key).get(this))
                    .setExpandableItemsEnabled(true);
            AccessibleContext accessibleContext = ((ItemList) com.jetbrains.codeWithMe.model.s.c(-7322885258480802962L, key)
                    .get(this)).getAccessibleContext();
            Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameKey,
                    decrypt(-1849266630 - -(char) -3034, 1849266630 - (char) -49, (int) key), new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.s.d(-7451691720811282696L, key);
            String accessibleName;
            try {
                accessibleName = (String) messageMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(accessibleName);
            Object[] scrollArgs = com.jetbrains.codeWithMe.model.s.a(scrollKeyPart, (char) scrollKeyChar,
                    com.jetbrains.codeWithMe.model.s.c(-7322885258480802962L, key).get(this), (short) scrollKeyShort);
            Method createScrollPane = com.jetbrains.codeWithMe.model.s.d(-7275191359897775124L, key);
            JScrollPane createdPane;
            try {
                createdPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JScrollPane scrollPane = createdPane;
            scrollPane.setHorizontalScrollBarPolicy(31);
            scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
            ((JPanel) com.jetbrains.codeWithMe.model.s.c(-7323795862609835240L, key).get(this))
                    .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                    1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(scrollPane, -2, -2, -2)
                    .addComponent((JPanel) com.jetbrains.codeWithMe.model.s.c(-7323795862609835240L, key).get(this));
            vertical.addComponent(scrollPane)
                    .addComponent((JPanel) com.jetbrains.codeWithMe.model.s.c(-7323795862609835240L, key).get(this));
            ((ItemList) com.jetbrains.codeWithMe.model.s.c(-7322885258480802962L, key).get(this)).getSelectionModel()
                    .addListSelectionListener(event -> {
                try {
                    long lambdaKey = 11469729782712L;
                    long argKey = lambdaKey ^ 0x3e4682b56837L;
                    Object[] selectArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(6377308220698914974L,
                            lambdaKey).get(null),
                            (RemoteTarget) ((ItemList) com.jetbrains.codeWithMe.model.s.c(6347220623560630564L, lambdaKey)
                            .get(this)).getSelectedValue(), (int) (argKey >>> 32), (char) (int) (argKey << 32 >>> 48),
                            (short) (int) (argKey << 48 >>> 48));
                    Method selectMethod = com.jetbrains.codeWithMe.model.s.d(6471906113497605197L, lambdaKey);
                    try {
                        selectMethod.invoke(model, selectArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Object[] itemsArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-7292626906715430614L,
                    key).get(null), (Consumer<List>) list -> {
                try {
                    long lambdaKey = 47224258501966L;
                    long argKey = lambdaKey ^ 0x586524ff15eL;
                    int argKeyPart = (int) (argKey >>> 32);
                    int argKeyChar = (int) (argKey << 32 >>> 48);
                    int argKeyShort = (int) (argKey << 48 >>> 48);
                    String flag = DetailsPanel.flag();
                    List resolved;
                    resolve: {
                        present: {
                            try {
                                resolved = list;
                                if (flag != null) {
                                    break resolve;
                                }
                                if (resolved != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw identity(ex);
                            }
                            Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.d();
                            Method emptyListMethod = com.jetbrains.codeWithMe.model.s.d(2080416912913936883L, lambdaKey);
                            try {
                                resolved = (List) emptyListMethod.invoke(null, emptyArgs);
                                break resolve;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        resolved = list;
                    }
                    List targets = resolved;
                    Object[] setArgs = com.jetbrains.codeWithMe.model.s.a(argKeyPart, (char) argKeyChar, (short) argKeyShort, targets);
                    Method setItemsMethod = com.jetbrains.codeWithMe.model.s.d(2225054319940114954L, lambdaKey);
                    try {
                        setItemsMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, callbackKey);
            Method registerItems = com.jetbrains.codeWithMe.model.s.d(-7235764603990582063L, key);
            try {
                registerItems.invoke(model, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] targetArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-7292742691497168172L,
                    key).get(null), (Consumer<RemoteTarget>) target -> {
                try {
                    long lambdaKey = 118609501078463L;
                    Object[] selectArgs = com.jetbrains.codeWithMe.model.s.a(lambdaKey ^ 0x587a77b14426L, target);
                    Method selectMethod = com.jetbrains.codeWithMe.model.s.d(-4607362330969309202L, lambdaKey);
                    try {
                        selectMethod.invoke(this, selectArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, callbackKey);
            Method registerTarget = com.jetbrains.codeWithMe.model.s.d(-7235764603990582063L, key);
            try {
                registerTarget.invoke(model, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] eventBusArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-7292810416980819230L,
                    key).get(null), (Consumer<EventBus>) eventBus -> {
                try {
                    long lambdaKey = 59329838356586L;
                    long argKey = lambdaKey ^ 0x3834779c02b6L;
                    Object[] rebuildArgs = com.jetbrains.codeWithMe.model.s.a((int) (argKey >>> 32), eventBus,
                            (char) (int) (argKey << 32 >>> 48), (short) (int) (argKey << 48 >>> 48));
                    Method rebuildMethod = com.jetbrains.codeWithMe.model.s.d(-7222113372213884314L, lambdaKey);
                    try {
                        rebuildMethod.invoke(this, rebuildArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, callbackKey);
            Method registerEventBus = com.jetbrains.codeWithMe.model.s.d(-7235764603990582063L, key);
            try {
                registerEventBus.invoke(model, eventBusArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Combines the split key arguments into one long
    private static long packKey(int keyPart, char keyChar, short keyShort) {
        return (long) keyPart << 32 | (long) keyChar << 48 >>> 32 | (long) keyShort << 48 >>> 48;
    }

    // Rejects null constructor arguments before the superclass is initialised and returns the packed key
    private static long checkedKey(DialogModel model, RemoteSession session, DialogCallback presenter, int keyPart,
            char keyChar, short keyShort) {
        long key = packKey(keyPart, keyChar, keyShort);
        if (model == null) {
            throwBadArgument(0);
        }
        if (session == null) {
            throwBadArgument(1);
        }
        if (presenter == null) {
            throwBadArgument(2);
        }
        return key;
    }

    @Override
    void onActivated(long key) {}

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) com.jetbrains.codeWithMe.model.s.c(1247017824810980939L, 52344264397537L)
                    .get(this));
            super.removeNotify();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void refresh(long key) {
        try {
            long refreshKey = key ^ 0x11060a83c3e6L;
            DialogModel dialogModel = (DialogModel) com.jetbrains.codeWithMe.model.s.c(624570675072621716L,
                    key).get(this);
            Object[] refreshArgs = com.jetbrains.codeWithMe.model.s.a(refreshKey);
            Method refreshMethod = com.jetbrains.codeWithMe.model.s.d(692807834896381875L, key);
            try {
                refreshMethod.invoke(dialogModel, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setItems(@NotNull int keyPart, char keyChar, short keyShort, @NotNull List targets) {
        try {
            long key = (long) keyPart << 32 | (long) keyChar << 48 >>> 32 | (long) keyShort << 48 >>> 48;
            long selectedKey = key ^ 0x7e0f67313539L;
            long resetKey = key ^ 0x7d0aac8a7736L;
            String flag = DetailsPanel.flag();
            Object selected;
            lookup: {
                checked: {
                    IllegalArgumentException e;
                    try {
                        selected = targets;
                        if (flag != null) {
                            break lookup;
                        }
                        if (selected != null) {
                            break checked;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw identity(ex);
                        } catch (IllegalArgumentException rethrown) {
                            e = rethrown;
                            throw identity(e);
                        }
                    }
                    try {
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(3);
                        Method reportMethod = com.jetbrains.codeWithMe.model.s.d(-1171482461785188956L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                            break checked;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalArgumentException ex) {
                        e = ex;
                    }
                    throw identity(e);
                }
                DialogModel dialogModel = (DialogModel) com.jetbrains.codeWithMe.model.s.c(-1258602181379114314L,
                        key).get(this);
                Object[] selectedArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-1213468232499050698L,
                        key).get(null), selectedKey);
                Method selectedMethod = com.jetbrains.codeWithMe.model.s.d(-1264166142633438247L, key);
                try {
                    selected = (Object) selectedMethod.invoke(dialogModel, selectedArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            RemoteTarget selectedTarget = (RemoteTarget) selected;
            boolean contained;
            decided: {
                InvocationTargetException invocationError;
                IllegalArgumentException failure;
                invoked: {
                    Object result;
                    evaluated: {
                        fallback: {
                            IllegalArgumentException pending;
                            forwarded: {
                                IllegalArgumentException first;
                                failed: {
                                    try {
                                        ((DefaultListModel) com.jetbrains.codeWithMe.model.s.c(-1171598032385244314L, key)
                                                .get(this)).clear();
                                        ((DefaultListModel) com.jetbrains.codeWithMe.model.s.c(-1171598032385244314L, key)
                                                .get(this)).addAll(targets);
                                        Object listComponent = com.jetbrains.codeWithMe.model.s.c(-1171500379391732084L, key)
                                                .get(this);
                                        Object[] resetArgs = com.jetbrains.codeWithMe.model.s.a(resetKey);
                                        Method resetMethod = com.jetbrains.codeWithMe.model.s.d(-1171405732271354578L, key);
                                        try {
                                            resetMethod.invoke(listComponent, resetArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        result = selectedTarget;
                                        if (keyChar <= '\0') {
                                            break evaluated;
                                        }
                                        if (result == null) {
                                            break fallback;
                                        }
                                        Object[] containsArgs = com.jetbrains.codeWithMe.model.s.a(selectedTarget);
                                        Method containsMethod = com.jetbrains.codeWithMe.model.s.d(-1289478116697725324L, key);
                                        try {
                                            contained = (Boolean) containsMethod.invoke(targets, containsArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (flag != null || keyChar <= '\0') {
                                            break decided;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw identity(ex);
                                        } catch (IllegalArgumentException rethrown) {
                                            first = rethrown;
                                            break failed;
                                        }
                                    }
                                    try {
                                        try {
                                            if (!contained) {
                                                break fallback;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            first = ex;
                                            break failed;
                                        }
                                        ((ItemList) com.jetbrains.codeWithMe.model.s.c(-1171500379391732084L, key).get(this))
                                                .setSelectedValue(selectedTarget, true);
                                        if (flag != null) {
                                            break fallback;
                                        }
                                        return;
                                    } catch (IllegalArgumentException ex) {
                                        pending = ex;
                                        break forwarded;
                                    }
                                }
                                try {
                                    throw identity(first);
                                } catch (IllegalArgumentException ex) {
                                    pending = ex;
                                }
                            }
                            try {
                                throw identity(pending);
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                throw identity(failure);
                            }
                        }
                        try {
                            Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.d();
                            Method isEmptyMethod = com.jetbrains.codeWithMe.model.s.d(-1329460678995125744L, key);
                            try {
                                result = isEmptyMethod.invoke(targets, emptyArgs);
                            } catch (InvocationTargetException ex) {
                                invocationError = ex;
                                break invoked;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw identity(failure);
                        }
                    }
                    try {
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            contained = (Boolean) result;
                            break decided;
                        } catch (InvocationTargetException ex) {
                            invocationError = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw identity(failure);
                    }
                }
                try {
                    throw invocationError.getTargetException();
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw identity(failure);
            }
            try {
                if (!contained) {
                    ((ItemList) com.jetbrains.codeWithMe.model.s.c(-1171500379391732084L, key).get(this)).setSelectedIndex(0);
                }
                return;
            } catch (IllegalArgumentException e) {
                throw identity(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void selectItem(@Nullable long key, @Nullable RemoteTarget target) {
        try {
            try {
                Object receiver = target;
                if (key >= 0L) {
                    if (receiver == null) {
                        return;
                    }
                    receiver = com.jetbrains.codeWithMe.model.s.c(-8920256145165468411L, key).get(this);
                }
                ((ItemList) receiver).setSelectedValue(target, true);
                return;
            } catch (IllegalArgumentException e) {
                throw identity(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void rebuildContent(@Nullable int keyPart, @Nullable EventBus eventBus, char keyChar, short keyShort) {
        try {
            long key = (long) keyPart << 32 | (long) keyChar << 48 >>> 32 | (long) keyShort << 48 >>> 48;
            long detailsKey = key ^ 0x794996e2caceL;
            String flag = DetailsPanel.flag();
            ((JPanel) com.jetbrains.codeWithMe.model.s.c(-7389675845394216906L, key).get(this)).removeAll();
            String flagCopy = flag;
            GroupLayout layout = new GroupLayout((JPanel) com.jetbrains.codeWithMe.model.s.c(-7389675845394216906L, key)
                    .get(this));
            ((JPanel) com.jetbrains.codeWithMe.model.s.c(-7389675845394216906L, key).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            Object target;
            repaint: {
                build: {
                    try {
                        layout.setHorizontalGroup(horizontal);
                        layout.setVerticalGroup(vertical);
                        horizontal.addGap(JBUI.scale(20));
                        vertical.addGap(JBUI.scale(20));
                        if (flagCopy != null) {
                            return;
                        }
                        target = eventBus;
                        if (keyChar < '\0') {
                            break repaint;
                        }
                        if (target == null) {
                            break build;
                        }
                    } catch (IllegalArgumentException e) {
                        throw identity(e);
                    }
                    Object[] detailsArgs = com.jetbrains.codeWithMe.model.s.a(eventBus,
                            com.jetbrains.codeWithMe.model.s.c(-7389418357720148198L, key).get(this), detailsKey,
                            com.jetbrains.codeWithMe.model.s.c(-7389441341633733002L, key).get(this));
                    Method createDetails = com.jetbrains.codeWithMe.model.s.d(-7381753715417947353L, key);
                    DetailsPanel created;
                    try {
                        created = (DetailsPanel) createDetails.invoke(null, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    DetailsPanel details = created;
                    horizontal.addComponent(details);
                    vertical.addComponent(details);
                }
                vertical.addGap(JBUI.scale(8));
                ((JPanel) com.jetbrains.codeWithMe.model.s.c(-7389675845394216906L, key).get(this)).revalidate();
                target = com.jetbrains.codeWithMe.model.s.c(-7389675845394216906L, key).get(this);
            }
            ((JPanel) target).repaint();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwBadArgument(int argIndex) {
        long key = 95166161712693L;
        String flag = DetailsPanel.flag();
        String format;
        Object[] formatArgs;
        formatted: {
            IllegalArgumentException error;
            caseThree: {
                IllegalArgumentException cause;
                rethrowThird: {
                    caseTwo: {
                        IllegalArgumentException pending;
                        rethrowSecond: {
                            caseOne: {
                                IllegalArgumentException caught;
                                rethrowFirst: {
                                    try {
                                        format = decrypt(1723570500 + (char) -2974, 1723701570 - (char) -11533, (int) key);
                                        formatArgs = new Object[3];
                                        if (flag != null) {
                                            break formatted;
                                        }
                                        switch (argIndex) {
                                            case 1:
                                                break caseOne;
                                            case 2:
                                                break caseTwo;
                                            case 3:
                                                break caseThree;
                                            default:
                                                break;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        try {
                                            throw identity(ex);
                                        } catch (IllegalArgumentException rethrown) {
                                            caught = rethrown;
                                            break rethrowFirst;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decrypt(1723570500 + (char) -2975, 1723701570 - (char) -19179, (int) key);
                                            if (flag != null) {
                                                break caseOne;
                                            }
                                            break formatted;
                                        } catch (IllegalArgumentException ex) {
                                            caught = ex;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        pending = ex;
                                        break rethrowSecond;
                                    }
                                }
                                try {
                                    throw identity(caught);
                                } catch (IllegalArgumentException ex) {
                                    pending = ex;
                                    break rethrowSecond;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decrypt(1723570500 + (char) -2976, 1723701570 - (char) -17283, (int) key);
                                    if (flag != null) {
                                        break caseTwo;
                                    }
                                    break formatted;
                                } catch (IllegalArgumentException ex) {
                                    pending = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                cause = ex;
                                break rethrowThird;
                            }
                        }
                        try {
                            throw identity(pending);
                        } catch (IllegalArgumentException ex) {
                            cause = ex;
                            break rethrowThird;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decrypt(1723570500 + (char) -2977, 1723701570 - (char) -21023, (int) key);
                            if (flag != null) {
                                break caseThree;
                            }
                            break formatted;
                        } catch (IllegalArgumentException ex) {
                            cause = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                        throw identity(error);
                    }
                }
                try {
                    throw identity(cause);
                } catch (IllegalArgumentException ex) {
                    error = ex;
                    throw identity(error);
                }
            }
            try {
                formatArgs[0] = decrypt(1723570500 + (char) -2978, -1723570500 + -(char) -4804, (int) key);
                break formatted;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw identity(error);
        }
        filled: {
            IllegalArgumentException error;
            lastCaseThree: {
                IllegalArgumentException cause;
                rethrowLast: {
                    try {
                        formatArgs[1] = decrypt(1723570500 + (char) -2979, -1723570500 + -(char) -5596, (int) key);
                        if (flag != null) {
                            break filled;
                        }
                        switch (argIndex) {
                            case 3:
                                break lastCaseThree;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw identity(ex);
                        } catch (IllegalArgumentException rethrown) {
                            cause = rethrown;
                            break rethrowLast;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decrypt(1723570500 + (char) -2980, -1723701570 - -(char) -2966, (int) key);
                            if (flag != null) {
                                break lastCaseThree;
                            }
                            break filled;
                        } catch (IllegalArgumentException ex) {
                            cause = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        error = ex;
                        throw identity(error);
                    }
                }
                try {
                    throw identity(cause);
                } catch (IllegalArgumentException ex) {
                    error = ex;
                    throw identity(error);
                }
            }
            try {
                formatArgs[2] = decrypt(1723570500 + (char) -2965, -1723701570 - -(char) -339, (int) key);
                break filled;
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw identity(error);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException identity(IllegalArgumentException e) {
        return e;
    }

    // Decodes a string from the table on first use and caches it
    private static String decrypt(int id, int keyBits, int salt) {
        int slot = (id ^ salt ^ 0xfffffb92) & 0xffff;
        if (decrypted[slot] == null) {
            char[] chars = encrypted[slot].toCharArray();
            int mask;
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 147;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 217;
                    break;
                case 3:
                    mask = 223;
                    break;
                case 4:
                    mask = 136;
                    break;
                case 5:
                    mask = 55;
                    break;
                case 6:
                    mask = 11;
                    break;
                case 7:
                    mask = 190;
                    break;
                case 8:
                    mask = 233;
                    break;
                case 9:
                    mask = 239;
                    break;
                case 10:
                    mask = 97;
                    break;
                case 11:
                    mask = 170;
                    break;
                case 12:
                    mask = 103;
                    break;
                case 13:
                    mask = 146;
                    break;
                case 14:
                    mask = 74;
                    break;
                case 15:
                    mask = 140;
                    break;
                case 16:
                    mask = 196;
                    break;
                case 17:
                    mask = 248;
                    break;
                case 18:
                    mask = 202;
                    break;
                case 19:
                    mask = 145;
                    break;
                case 20:
                    mask = 222;
                    break;
                case 21:
                    mask = 30;
                    break;
                case 22:
                    mask = 227;
                    break;
                case 23:
                    mask = 178;
                    break;
                case 24:
                    mask = 115;
                    break;
                case 25:
                    mask = 70;
                    break;
                case 26:
                    mask = 72;
                    break;
                case 27:
                    mask = 247;
                    break;
                case 28:
                    mask = 47;
                    break;
                case 29:
                    mask = 166;
                    break;
                case 30:
                    mask = 61;
                    break;
                case 31:
                    mask = 85;
                    break;
                case 32:
                    mask = 169;
                    break;
                case 33:
                    mask = 135;
                    break;
                case 34:
                    mask = 120;
                    break;
                case 35:
                    mask = 240;
                    break;
                case 36:
                    mask = 186;
                    break;
                case 37:
                    mask = 114;
                    break;
                case 38:
                    mask = 165;
                    break;
                case 39:
                    mask = 16;
                    break;
                case 40:
                    mask = 3;
                    break;
                case 41:
                    mask = 39;
                    break;
                case 42:
                    mask = 2;
                    break;
                case 43:
                    mask = 134;
                    break;
                case 44:
                    mask = 116;
                    break;
                case 45:
                    mask = 164;
                    break;
                case 46:
                    mask = 123;
                    break;
                case 47:
                    mask = 176;
                    break;
                case 48:
                    mask = 208;
                    break;
                case 49:
                    mask = 220;
                    break;
                case 50:
                    mask = 167;
                    break;
                case 51:
                    mask = 67;
                    break;
                case 52:
                    mask = 126;
                    break;
                case 53:
                    mask = 216;
                    break;
                case 54:
                    mask = 64;
                    break;
                case 55:
                    mask = 185;
                    break;
                case 56:
                    mask = 12;
                    break;
                case 57:
                    mask = 130;
                    break;
                case 58:
                    mask = 214;
                    break;
                case 59:
                    mask = 27;
                    break;
                case 60:
                    mask = 255;
                    break;
                case 61:
                    mask = 92;
                    break;
                case 62:
                    mask = 162;
                    break;
                case 63:
                    mask = 40;
                    break;
                case 64:
                    mask = 86;
                    break;
                case 65:
                    mask = 172;
                    break;
                case 66:
                    mask = 80;
                    break;
                case 67:
                    mask = 237;
                    break;
                case 68:
                    mask = 245;
                    break;
                case 69:
                    mask = 113;
                    break;
                case 70:
                    mask = 19;
                    break;
                case 71:
                    mask = 238;
                    break;
                case 72:
                    mask = 106;
                    break;
                case 73:
                    mask = 62;
                    break;
                case 74:
                    mask = 21;
                    break;
                case 75:
                    mask = 242;
                    break;
                case 76:
                    mask = 0;
                    break;
                case 77:
                    mask = 206;
                    break;
                case 78:
                    mask = 94;
                    break;
                case 79:
                    mask = 197;
                    break;
                case 80:
                    mask = 25;
                    break;
                case 81:
                    mask = 203;
                    break;
                case 82:
                    mask = 181;
                    break;
                case 83:
                    mask = 129;
                    break;
                case 84:
                    mask = 73;
                    break;
                case 85:
                    mask = 131;
                    break;
                case 86:
                    mask = 183;
                    break;
                case 87:
                    mask = 84;
                    break;
                case 88:
                    mask = 141;
                    break;
                case 89:
                    mask = 177;
                    break;
                case 90:
                    mask = 104;
                    break;
                case 91:
                    mask = 188;
                    break;
                case 92:
                    mask = 234;
                    break;
                case 93:
                    mask = 254;
                    break;
                case 94:
                    mask = 187;
                    break;
                case 95:
                    mask = 75;
                    break;
                case 96:
                    mask = 148;
                    break;
                case 97:
                    mask = 229;
                    break;
                case 98:
                    mask = 7;
                    break;
                case 99:
                    mask = 45;
                    break;
                case 100:
                    mask = 79;
                    break;
                case 101:
                    mask = 163;
                    break;
                case 102:
                    mask = 179;
                    break;
                case 103:
                    mask = 251;
                    break;
                case 104:
                    mask = 194;
                    break;
                case 105:
                    mask = 204;
                    break;
                case 106:
                    mask = 125;
                    break;
                case 107:
                    mask = 90;
                    break;
                case 108:
                    mask = 231;
                    break;
                case 109:
                    mask = 65;
                    break;
                case 110:
                    mask = 52;
                    break;
                case 111:
                    mask = 6;
                    break;
                case 112:
                    mask = 158;
                    break;
                case 113:
                    mask = 228;
                    break;
                case 114:
                    mask = 122;
                    break;
                case 115:
                    mask = 71;
                    break;
                case 116:
                    mask = 101;
                    break;
                case 117:
                    mask = 15;
                    break;
                case 118:
                    mask = 221;
                    break;
                case 119:
                    mask = 59;
                    break;
                case 120:
                    mask = 111;
                    break;
                case 121:
                    mask = 180;
                    break;
                case 122:
                    mask = 189;
                    break;
                case 123:
                    mask = 142;
                    break;
                case 124:
                    mask = 250;
                    break;
                case 125:
                    mask = 137;
                    break;
                case 126:
                    mask = 29;
                    break;
                case 127:
                    mask = 168;
                    break;
                case 128:
                    mask = 153;
                    break;
                case 129:
                    mask = 28;
                    break;
                case 130:
                    mask = 212;
                    break;
                case 131:
                    mask = 211;
                    break;
                case 132:
                    mask = 49;
                    break;
                case 133:
                    mask = 110;
                    break;
                case 134:
                    mask = 63;
                    break;
                case 135:
                    mask = 209;
                    break;
                case 136:
                    mask = 77;
                    break;
                case 137:
                    mask = 54;
                    break;
                case 138:
                    mask = 23;
                    break;
                case 139:
                    mask = 26;
                    break;
                case 140:
                    mask = 34;
                    break;
                case 141:
                    mask = 96;
                    break;
                case 142:
                    mask = 24;
                    break;
                case 143:
                    mask = 76;
                    break;
                case 144:
                    mask = 37;
                    break;
                case 145:
                    mask = 100;
                    break;
                case 146:
                    mask = 88;
                    break;
                case 147:
                    mask = 121;
                    break;
                case 148:
                    mask = 14;
                    break;
                case 149:
                    mask = 160;
                    break;
                case 150:
                    mask = 144;
                    break;
                case 151:
                    mask = 8;
                    break;
                case 152:
                    mask = 215;
                    break;
                case 153:
                    mask = 58;
                    break;
                case 154:
                    mask = 235;
                    break;
                case 155:
                    mask = 108;
                    break;
                case 156:
                    mask = 56;
                    break;
                case 157:
                    mask = 128;
                    break;
                case 158:
                    mask = 51;
                    break;
                case 159:
                    mask = 53;
                    break;
                case 160:
                    mask = 32;
                    break;
                case 161:
                    mask = 57;
                    break;
                case 162:
                    mask = 107;
                    break;
                case 163:
                    mask = 48;
                    break;
                case 164:
                    mask = 13;
                    break;
                case 165:
                    mask = 119;
                    break;
                case 166:
                    mask = 232;
                    break;
                case 167:
                    mask = 226;
                    break;
                case 168:
                    mask = 38;
                    break;
                case 169:
                    mask = 1;
                    break;
                case 170:
                    mask = 117;
                    break;
                case 171:
                    mask = 192;
                    break;
                case 172:
                    mask = 159;
                    break;
                case 173:
                    mask = 31;
                    break;
                case 174:
                    mask = 241;
                    break;
                case 175:
                    mask = 230;
                    break;
                case 176:
                    mask = 46;
                    break;
                case 177:
                    mask = 219;
                    break;
                case 178:
                    mask = 105;
                    break;
                case 179:
                    mask = 210;
                    break;
                case 180:
                    mask = 152;
                    break;
                case 181:
                    mask = 139;
                    break;
                case 182:
                    mask = 93;
                    break;
                case 183:
                    mask = 87;
                    break;
                case 184:
                    mask = 109;
                    break;
                case 185:
                    mask = 41;
                    break;
                case 186:
                    mask = 253;
                    break;
                case 187:
                    mask = 213;
                    break;
                case 188:
                    mask = 42;
                    break;
                case 189:
                    mask = 112;
                    break;
                case 190:
                    mask = 91;
                    break;
                case 191:
                    mask = 35;
                    break;
                case 192:
                    mask = 33;
                    break;
                case 193:
                    mask = 149;
                    break;
                case 194:
                    mask = 201;
                    break;
                case 195:
                    mask = 83;
                    break;
                case 196:
                    mask = 36;
                    break;
                case 197:
                    mask = 193;
                    break;
                case 198:
                    mask = 22;
                    break;
                case 199:
                    mask = 10;
                    break;
                case 200:
                    mask = 4;
                    break;
                case 201:
                    mask = 60;
                    break;
                case 202:
                    mask = 68;
                    break;
                case 203:
                    mask = 249;
                    break;
                case 204:
                    mask = 156;
                    break;
                case 205:
                    mask = 154;
                    break;
                case 206:
                    mask = 44;
                    break;
                case 207:
                    mask = 236;
                    break;
                case 208:
                    mask = 224;
                    break;
                case 209:
                    mask = 155;
                    break;
                case 210:
                    mask = 82;
                    break;
                case 211:
                    mask = 78;
                    break;
                case 212:
                    mask = 244;
                    break;
                case 213:
                    mask = 182;
                    break;
                case 214:
                    mask = 9;
                    break;
                case 215:
                    mask = 174;
                    break;
                case 216:
                    mask = 5;
                    break;
                case 217:
                    mask = 218;
                    break;
                case 218:
                    mask = 43;
                    break;
                case 219:
                    mask = 127;
                    break;
                case 220:
                    mask = 124;
                    break;
                case 221:
                    mask = 200;
                    break;
                case 222:
                    mask = 195;
                    break;
                case 223:
                    mask = 199;
                    break;
                case 224:
                    mask = 17;
                    break;
                case 225:
                    mask = 81;
                    break;
                case 226:
                    mask = 243;
                    break;
                case 227:
                    mask = 143;
                    break;
                case 228:
                    mask = 184;
                    break;
                case 229:
                    mask = 173;
                    break;
                case 230:
                    mask = 157;
                    break;
                case 231:
                    mask = 138;
                    break;
                case 232:
                    mask = 18;
                    break;
                case 233:
                    mask = 225;
                    break;
                case 234:
                    mask = 132;
                    break;
                case 235:
                    mask = 118;
                    break;
                case 236:
                    mask = 151;
                    break;
                case 237:
                    mask = 171;
                    break;
                case 238:
                    mask = 207;
                    break;
                case 239:
                    mask = 20;
                    break;
                case 240:
                    mask = 252;
                    break;
                case 241:
                    mask = 89;
                    break;
                case 242:
                    mask = 191;
                    break;
                case 243:
                    mask = 102;
                    break;
                case 244:
                    mask = 205;
                    break;
                case 245:
                    mask = 50;
                    break;
                case 246:
                    mask = 99;
                    break;
                case 247:
                    mask = 175;
                    break;
                case 248:
                    mask = 98;
                    break;
                case 249:
                    mask = 161;
                    break;
                case 250:
                    mask = 198;
                    break;
                case 251:
                    mask = 150;
                    break;
                case 252:
                    mask = 95;
                    break;
                case 253:
                    mask = 133;
                    break;
                case 254:
                    mask = 66;
                    break;
                default:
                    mask = 246;
                    break;
            }
            int shift = mask;
            int combined;
            int evenKey = ((combined = keyBits ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char ch = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decrypted[slot] = new String(chars).intern();
        }
        return decrypted[slot];
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
