package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.consent2.AccountClient;
import com.intellij.ide.consent2.BaseStep;
import com.intellij.ide.consent2.DialogCallback;
import com.intellij.ide.remote.session.ParticipantInfo;
import com.intellij.ide.remote.session.RemoteSession2;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseAgreementPanel extends PanelBase<RemoteSession2> {
    @NotNull
    private final DialogCallback dialogCallback;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table that decrypt() finishes on demand.
    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0006';
        int position = -1;
        int baseKey = 62;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (baseKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\n';
            position = -1;
            baseKey = 97;
            secondPart = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[38];
    }

    private static int defaultGap() {
        return 8;
    }

    LicenseAgreementPanel(long key, @NotNull BaseStep step, @NotNull RemoteSession2 session,
            @NotNull DialogCallback callback) {
        super(session, key ^ 0x363955ebaa19L);
        long contentBorderKey = key ^ 0x296d2cfdd123L;
        int contentBorderKeyHigh = (int) (contentBorderKey >>> 32);
        int contentBorderKeyMiddle = (int) (contentBorderKey << 32 >>> 48);
        int contentBorderKeyLow = (int) (contentBorderKey << 48 >>> 48);
        long listenerKey = key ^ 0x404e149d69bL;
        try {
            setLayout(new BorderLayout());
            dialogCallback = callback;
            Object[] borderArgs = ReflectionSupport.args(contentBorderKeyHigh, (char) contentBorderKeyMiddle,
                    (short) contentBorderKeyLow);
            Method borderFactory = ReflectionSupport.method(1153773543839637762L, key);
            Border border;
            try {
                border = (Border) borderFactory.invoke(this, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBorder(border);
            // Fills the panel when the session delivers a participant and target pair.
            Object[] listenerArgs = ReflectionSupport.args(ReflectionSupport.field(1191378144234431915L, key).get(null),
                    listenerKey, ReflectionSupport.field(1190949089951861389L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long updateKey = 79605889088062L;
                    long paddingKey = updateKey ^ 0x4eef842379e0L;
                    int paddingKeyHigh = (int) (paddingKey >>> 32);
                    int paddingKeyMiddle = (int) (paddingKey << 32 >>> 48);
                    int paddingKeyLow = (int) (paddingKey << 48 >>> 48);
                    long stateKey = updateKey ^ 0x3f9ba765d44cL;
                    int stateKeyHigh = (int) (stateKey >>> 32);
                    int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
                    int stateKeyLow = (int) (stateKey << 48 >>> 48);
                    long loadingKey = updateKey ^ 0x2ab034bc9ad0L;
                    long replaceKey = updateKey ^ 0xd1fac4db801L;
                    int replaceKeyHigh = (int) (replaceKey >>> 32);
                    int replaceKeyMiddle = (int) (replaceKey << 32 >>> 48);
                    int replaceKeyLow = (int) (replaceKey << 48 >>> 48);
                    long assetsKey = updateKey ^ 0x24e481a71d02L;
                    long accountKey = updateKey ^ 0xc26a01edf4dL;
                    long singleKey = updateKey ^ 0x4c31d0c249a0L;
                    long groupKey = updateKey ^ 0x2ac9c0ab87a1L;
                    Object[] paddingArgs = ReflectionSupport.args(paddingKeyHigh, (char) paddingKeyMiddle,
                            (short) paddingKeyLow);
                    Method paddingFactory = ReflectionSupport.method(-5133996447996278335L, updateKey);
                    Border padding;
                    try {
                        padding = (Border) paddingFactory.invoke(this, paddingArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    setBorder(padding);
                    ParticipantInfo participant = (ParticipantInfo) pair.getFirst();
                    RemoteTarget target = (RemoteTarget) pair.getSecond();
                    boolean loading = participant == null;
                    if (!loading) {
                        Object[] stateArgs = ReflectionSupport.args(stateKeyHigh, (char) stateKeyMiddle,
                                (short) stateKeyLow);
                        Method stateCheck = ReflectionSupport.method(-5165749650985710706L, updateKey);
                        try {
                            loading = (Boolean) stateCheck.invoke(participant, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (loading) {
                        Object[] loadingArgs = ReflectionSupport.args(participant, loadingKey);
                        Method loadingFactory = ReflectionSupport.method(-5134098236798043917L, updateKey);
                        Object loadingPanel;
                        try {
                            loadingPanel = loadingFactory.invoke(null, loadingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] replaceArgs = ReflectionSupport.args(loadingPanel, replaceKeyHigh, (char) replaceKeyMiddle,
                                (short) replaceKeyLow);
                        Method replace = ReflectionSupport.method(-5133838942807022351L, updateKey);
                        try {
                            replace.invoke(this, replaceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    Object[] assetsArgs = ReflectionSupport.args(assetsKey);
                    Method assetsGetter = ReflectionSupport.method(-5166089172995681332L, updateKey);
                    List assets;
                    try {
                        assets = (List) assetsGetter.invoke(participant, assetsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (assets == null) {
                        return;
                    }
                    Object[] emptyArgs = ReflectionSupport.noArgs();
                    Method emptyCheck = ReflectionSupport.method(-4926188547285709762L, updateKey);
                    boolean empty;
                    try {
                        empty = ((Boolean) emptyCheck.invoke(assets, emptyArgs)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (empty) {
                        Object[] accountArgs = ReflectionSupport.args(accountKey);
                        Method accountFactory = ReflectionSupport.method(-5133941504571367441L, updateKey);
                        Object accountPanel;
                        try {
                            accountPanel = accountFactory.invoke(this, accountArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] replaceArgs = ReflectionSupport.args(accountPanel, replaceKeyHigh, (char) replaceKeyMiddle,
                                (short) replaceKeyLow);
                        Method replace = ReflectionSupport.method(-5133838942807022351L, updateKey);
                        try {
                            replace.invoke(this, replaceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    Object[] sizeArgs = ReflectionSupport.noArgs();
                    Method sizeGetter = ReflectionSupport.method(-5181365715977953996L, updateKey);
                    int size;
                    try {
                        size = (Integer) sizeGetter.invoke(assets, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (size == 1) {
                        Object[] firstArgs = ReflectionSupport.args(0);
                        Method firstGetter = ReflectionSupport.method(-5181314778260613738L, updateKey);
                        Object first;
                        try {
                            first = firstGetter.invoke(assets, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] singleArgs = ReflectionSupport.args((LicensedAsset) first, singleKey, target);
                        Method singleFactory = ReflectionSupport.method(-5133718007606251015L, updateKey);
                        Object singlePanel;
                        try {
                            singlePanel = singleFactory.invoke(this, singleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] replaceArgs = ReflectionSupport.args(singlePanel, replaceKeyHigh, (char) replaceKeyMiddle,
                                (short) replaceKeyLow);
                        Method replace = ReflectionSupport.method(-5133838942807022351L, updateKey);
                        try {
                            replace.invoke(this, replaceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    Object[] groupArgs = ReflectionSupport.args(assets, target, groupKey);
                    Method groupFactory = ReflectionSupport.method(-5133765793822984550L, updateKey);
                    Object groupPanel;
                    try {
                        groupPanel = groupFactory.invoke(this, groupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] replaceArgs = ReflectionSupport.args(groupPanel, replaceKeyHigh, (char) replaceKeyMiddle,
                            (short) replaceKeyLow);
                    Method replace = ReflectionSupport.method(-5133838942807022351L, updateKey);
                    try {
                        replace.invoke(this, replaceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method listenerRegistration = ReflectionSupport.method(1181942485498223107L, key);
            try {
                listenerRegistration.invoke(session, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private Border createContentBorder(int keyHigh, char keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long insetsKey = key ^ 0x6f754e7e7febL;
            Object[] insetsArgs = ReflectionSupport.args(insetsKey);
            Method insetsFactory = ReflectionSupport.method(-4549438876889472610L, key);
            JBInsets insets;
            try {
                insets = (JBInsets) insetsFactory.invoke(this, insetsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return JBUI.Borders.empty(insets);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JBInsets createContentInsets(long key) {
        try {
            long marginKey = key ^ 0x21489867d3c7L;
            Object[] topArgs = ReflectionSupport.noArgs();
            Method topGetter = ReflectionSupport.method(-4707646547398823351L, key);
            int top;
            try {
                top = (Integer) topGetter.invoke(null, topArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int scaledTop = JBUI.scale(top);
            Object[] leftArgs = ReflectionSupport.args(marginKey);
            Method leftGetter = ReflectionSupport.method(-4707287665572799083L, key);
            int left;
            try {
                left = (Integer) leftGetter.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rightArgs = ReflectionSupport.args(marginKey);
            Method rightGetter = ReflectionSupport.method(-4707287665572799083L, key);
            int right;
            try {
                right = (Integer) rightGetter.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new JBInsets(scaledTop, left, 0, right);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private Border createScrollingBorder(long key) {
        try {
            Object[] widthArgs = ReflectionSupport.args(key ^ 0x72606f4f1a2L);
            Method widthGetter = ReflectionSupport.method(-7149045905035378704L, key);
            int width;
            try {
                width = (Integer) widthGetter.invoke(this, widthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] offsetArgs = ReflectionSupport.noArgs();
            Method offsetGetter = ReflectionSupport.method(-7110803775714897431L, key);
            int horizontal;
            try {
                horizontal = width - ((Integer) offsetGetter.invoke(null, offsetArgs)).intValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return JBUI.Borders.empty(4, horizontal, 8, horizontal);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static int wideGap() {
        return 16;
    }

    @Override
    void update(long key) {
    }

    private void replaceContent(@NotNull JComponent component, int keyHigh, char keyMiddle, short keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        removeAll();
        add(component, decrypt(485483280 + 13310, 485483280 + 9236, (int) key));
        revalidate();
        repaint();
    }

    @NotNull
    private static JComponent createLoadingPanel(ParticipantInfo participant, long key) {
        try {
            long panelKey = key ^ 0x10831a4a918dL;
            long borderKey = key ^ 0x6593d3808b8bL;
            long messageKey = key ^ 0x799200de1deaL;
            long linkKey = key ^ 0x1fd43c5c9741L;
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelFactory = ReflectionSupport.method(2482657773013468185L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] borderArgs = ReflectionSupport.args(borderKey);
            Method borderFactory = ReflectionSupport.method(2454987316652998754L, key);
            JBEmptyBorder border;
            try {
                border = (JBEmptyBorder) borderFactory.invoke(null, borderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.setBorder(border);
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            Object[] labelTextArgs = ReflectionSupport.args(messageKey,
                    decrypt(-2080343040 - -(char) -17954, -2080343040 - -(char) -31483, (int) key), new Object[0]);
            Method labelTextLookup = ReflectionSupport.method(2416766435539503076L, key);
            String labelText;
            try {
                labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            label.setIcon(AnimatedIcon.Default.INSTANCE);
            Object[] linkTextArgs = ReflectionSupport.args(messageKey,
                    decrypt(-2080343040 - -(char) -17955, -2080211970 + -(char) -17, (int) key), new Object[0]);
            Method linkTextLookup = ReflectionSupport.method(2416766435539503076L, key);
            Object linkText;
            try {
                linkText = linkTextLookup.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionSupport.args(linkText, linkKey, (ActionListener) event -> {
                try {
                    long actionKey = 20206328984861L;
                    long callKey = actionKey ^ 0x757f42ee3e3dL;
                    Object[] callArgs = ReflectionSupport.args((int) (callKey >>> 32),
                            (char) (int) (callKey << 32 >>> 48), (short) (int) (callKey << 48 >>> 48));
                    Method action = ReflectionSupport.method(-5323690433390992469L, actionKey);
                    try {
                        action.invoke(participant, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method linkFactory = ReflectionSupport.method(2472096321768094486L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkFactory.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontal.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
            vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                    .addComponent(link)).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private static JBEmptyBorder createLoadingBorder(long key) {
        return JBUI.Borders.empty(15, 0, 18, 0);
    }

    @NotNull
    private JComponent createAccountPanel(long key) {
        try {
            long participantKey = key ^ 0x153a64fabc5aL;
            long accountKey = key ^ 0x28c221b9c24fL;
            long nameKey = key ^ 0x419151a7dc0cL;
            long messageKey = key ^ 0x5f04947c5877L;
            long buttonKey = key ^ 0x468056fe5aecL;
            long firstSetupKey = key ^ 0x68796d673f87L;
            long secondSetupKey = key ^ 0xef9257b87f3L;
            long secondButtonKey = key ^ 0x5d693f08f802L;
            long linkKey = key ^ 0x4de558bf7edL;
            long buttonsKey = key ^ 0xf4971fd37dL;
            long contentKey = key ^ 0x1cf7df307764L;
            int contentKeyHigh = (int) (contentKey >>> 32);
            int contentKeyMiddle = (int) (contentKey << 32 >>> 48);
            int contentKeyLow = (int) (contentKey << 48 >>> 48);
            RemoteSession2 session = (RemoteSession2) ReflectionSupport.field(7488325959370027989L, key).get(this);
            Object[] participantArgs = ReflectionSupport.args(
                    ReflectionSupport.field(7422801086828426345L, key).get(null), participantKey);
            Method participantLookup = ReflectionSupport.method(7428595923506797242L, key);
            ParticipantInfo participant;
            try {
                participant = (ParticipantInfo) participantLookup.invoke(session, participantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AccountClient account;
            if (participant == null) {
                account = null;
            } else {
                Object[] accountArgs = ReflectionSupport.args(accountKey);
                Method accountGetter = ReflectionSupport.method(7422866092412308609L, key);
                try {
                    account = (AccountClient) accountGetter.invoke(participant, accountArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String accountName;
            if (account == null) {
                accountName = null;
            } else {
                Object[] nameArgs = ReflectionSupport.args(nameKey);
                Method nameGetter = ReflectionSupport.method(7457227972855747163L, key);
                try {
                    accountName = (String) nameGetter.invoke(account, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] labelTextArgs = ReflectionSupport.args(messageKey,
                    decrypt(279179100 - 32539, 279179100 - (char) -7025, (int) key), new Object[]{});
            Method labelTextLookup = ReflectionSupport.method(7212289206516253305L, key);
            String labelText;
            try {
                labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            Object[] buttonTextArgs = ReflectionSupport.args(messageKey,
                    decrypt(279179100 - 32534, -279179100 - -(char) -18397, (int) key), new Object[0]);
            Method buttonTextLookup = ReflectionSupport.method(7212289206516253305L, key);
            Object buttonText;
            try {
                buttonText = buttonTextLookup.invoke(null, buttonTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionSupport.args(buttonText,
                    ReflectionSupport.field(7487681529382336157L, key).get(this), buttonKey);
            Method buttonFactory = ReflectionSupport.method(7481119619869516424L, key);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.addActionListener(event -> {
                try {
                    long actionKey = 113962140595125L;
                    long callKey = actionKey ^ 0x36d515076462L;
                    RemoteSession2 currentSession = (RemoteSession2) ReflectionSupport.field(8155389098058392851L,
                            actionKey).get(this);
                    Object[] callArgs = ReflectionSupport.args(callKey);
                    Method action = ReflectionSupport.method(8121610890808588110L, actionKey);
                    try {
                        action.invoke(currentSession, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Object[] firstSetupArgs = ReflectionSupport.args(button, firstSetupKey);
            Method firstSetup = ReflectionSupport.method(7481839110353152696L, key);
            try {
                firstSetup.invoke(this, firstSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetupArgs = ReflectionSupport.args(button, secondSetupKey);
            Method secondSetup = ReflectionSupport.method(7461549322042637058L, key);
            try {
                secondSetup.invoke(this, secondSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] components = new JComponent[3];
            components[0] = button;
            Object[] secondButtonArgs = ReflectionSupport.args(secondButtonKey);
            Method secondButtonFactory = ReflectionSupport.method(7460448276738880423L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionSupport.args(linkKey);
            Method linkFactory = ReflectionSupport.method(7462189878772177626L, key);
            JComponent link;
            try {
                link = (JComponent) linkFactory.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonsArgs = ReflectionSupport.args(buttonsKey, components);
            Method buttonsFactory = ReflectionSupport.method(7481756691929804223L, key);
            Object buttons;
            try {
                buttons = buttonsFactory.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionSupport.args(contentKeyHigh, (char) contentKeyMiddle, label,
                    (short) contentKeyLow, buttons);
            Method contentFactory = ReflectionSupport.method(7462451053148943926L, key);
            try {
                return (JComponent) contentFactory.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent createSingleLicensePanel(@NotNull LicensedAsset asset, long key, @Nullable RemoteTarget target) {
        try {
            long rendererKey = key ^ 0x53d34e702acaL;
            long rowKey = key ^ 0x6ee6b6b4c824L;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyMiddle = (int) (rowKey << 32 >>> 48);
            int rowKeyLow = (int) (rowKey << 48 >>> 48);
            long confirmKey = key ^ 0x7a75c52c8530L;
            long secondButtonKey = key ^ 0x1d7e4fd46eefL;
            long linkKey = key ^ 0x44c925576100L;
            long buttonsKey = key ^ 0x40e3e7c34590L;
            long contentKey = key ^ 0x5ce0afece189L;
            int contentKeyHigh = (int) (contentKey >>> 32);
            int contentKeyMiddle = (int) (contentKey << 32 >>> 48);
            int contentKeyLow = (int) (contentKey << 48 >>> 48);
            Object[] rendererArgs = ReflectionSupport.args(target, rendererKey);
            Method rendererFactory = ReflectionSupport.method(-1053027228002671750L, key);
            ItemRenderer renderer;
            try {
                renderer = (ItemRenderer) rendererFactory.invoke(this, rendererArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox box = JBBox.createHorizontalBox();
            Object[] rowArgs = ReflectionSupport.args(rowKeyHigh, asset, (char) rowKeyMiddle, false, (short) rowKeyLow);
            Method rowFactory = ReflectionSupport.method(-1107939502318274872L, key);
            JComponent row;
            try {
                row = (JComponent) rowFactory.invoke(renderer, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(row);
            box.add(Box.createHorizontalGlue());
            JComponent[] components = new JComponent[3];
            Object[] confirmArgs = ReflectionSupport.args(confirmKey, (Supplier<LicensedAsset>) () -> asset);
            Method confirmFactory = ReflectionSupport.method(-1052974393330668419L, key);
            JButton confirmButton;
            try {
                confirmButton = (JButton) confirmFactory.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = confirmButton;
            Object[] secondButtonArgs = ReflectionSupport.args(secondButtonKey);
            Method secondButtonFactory = ReflectionSupport.method(-1052269765140241078L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionSupport.args(linkKey);
            Method linkFactory = ReflectionSupport.method(-1053202122253300681L, key);
            JComponent link;
            try {
                link = (JComponent) linkFactory.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonsArgs = ReflectionSupport.args(buttonsKey, components);
            Method buttonsFactory = ReflectionSupport.method(-1064597712751805614L, key);
            Object buttons;
            try {
                buttons = buttonsFactory.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionSupport.args(contentKeyHigh, (char) contentKeyMiddle, box,
                    (short) contentKeyLow, buttons);
            Method contentFactory = ReflectionSupport.method(-1053081835150368549L, key);
            try {
                return (JComponent) contentFactory.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private ItemRenderer createRenderer(@Nullable RemoteTarget target, long key) {
        try {
            long rendererKey = key ^ 0x648e074af33cL;
            long targetKey = key ^ 0xd7b58394c75L;
            int targetKeyHigh = (int) (targetKey >>> 32);
            int targetKeyMiddle = (int) (targetKey << 32 >>> 48);
            int targetKeyLow = (int) (targetKey << 48 >>> 48);
            long firstStepKey = key ^ 0x3b2c736b9493L;
            long secondStepKey = key ^ 0x490e1f32d68fL;
            ItemRenderer renderer = new ItemRenderer(
                    (DialogCallback) ReflectionSupport.field(-2713937508995126808L, key).get(this), rendererKey);
            Object[] targetArgs = ReflectionSupport.args(targetKeyHigh, (char) targetKeyMiddle, target,
                    (short) targetKeyLow);
            Method targetSetter = ReflectionSupport.method(-2713909378687138440L, key);
            Object withTarget;
            try {
                withTarget = targetSetter.invoke(renderer, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstStepArgs = ReflectionSupport.args(firstStepKey);
            Method firstStep = ReflectionSupport.method(-2713718624014558550L, key);
            Object configured;
            try {
                configured = firstStep.invoke(withTarget, firstStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStepArgs = ReflectionSupport.args(secondStepKey);
            Method secondStep = ReflectionSupport.method(-2713779662838507294L, key);
            try {
                return (ItemRenderer) secondStep.invoke(configured, secondStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent createRadioGroup(@NotNull List assets, @Nullable RemoteTarget target, long key) {
        try {
            long rendererKey = key ^ 0x352b5e19e4cbL;
            long rendererSetupKey = key ^ 0x20614496cc86L;
            long panelKey = key ^ 0x10faee5d8cfcL;
            long rowKey = key ^ 0x3fcf4fc1a0b1L;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyMiddle = (int) (rowKey << 32 >>> 48);
            int rowKeyLow = (int) (rowKey << 48 >>> 48);
            long confirmKey = key ^ 0x1c8dd5454b31L;
            long secondButtonKey = key ^ 0x7b865fbda0eeL;
            long linkKey = key ^ 0x2231353eaf01L;
            long buttonsKey = key ^ 0x261bf7aa8b91L;
            long scrollKey = key ^ 0x52aab998bc04L;
            int scrollKeyHigh = (int) (scrollKey >>> 32);
            int scrollKeyMiddle = (int) (scrollKey << 32 >>> 48);
            int scrollKeyLow = (int) (scrollKey << 48 >>> 48);
            long containerKey = key ^ 0x2fcdd2e8f2cbL;
            int containerKeyHigh = (int) (containerKey >>> 32);
            int containerKeyMiddle = (int) (containerKey << 32 >>> 48);
            int containerKeyLow = (int) (containerKey << 48 >>> 48);
            long contentKey = key ^ 0x3a18bf852f88L;
            int contentKeyHigh = (int) (contentKey >>> 32);
            int contentKeyMiddle = (int) (contentKey << 32 >>> 48);
            int contentKeyLow = (int) (contentKey << 48 >>> 48);
            Object[] rendererArgs = ReflectionSupport.args(target, rendererKey);
            Method rendererFactory = ReflectionSupport.method(4567639207488515451L, key);
            Object baseRenderer;
            try {
                baseRenderer = rendererFactory.invoke(this, rendererArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rendererSetupArgs = ReflectionSupport.args(rendererSetupKey);
            Method rendererSetup = ReflectionSupport.method(4567213370755159176L, key);
            ItemRenderer renderer;
            try {
                renderer = (ItemRenderer) rendererSetup.invoke(baseRenderer, rendererSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelFactory = ReflectionSupport.method(4541084653305698664L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            ButtonGroup radioButtons = new ButtonGroup();
            AtomicReference<LicensedAsset> selected = new AtomicReference<>();
            int index = 0;
            while (true) {
                Object[] sizeArgs = ReflectionSupport.noArgs();
                Method sizeGetter = ReflectionSupport.method(4591769037839833749L, key);
                int size;
                try {
                    size = (Integer) sizeGetter.invoke(assets, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (index >= size) {
                    break;
                }
                Object[] itemArgs = ReflectionSupport.args(index);
                Method itemGetter = ReflectionSupport.method(4591823757296849463L, key);
                Object item;
                try {
                    item = itemGetter.invoke(assets, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                LicensedAsset asset = (LicensedAsset) item;
                Object[] gapArgs = ReflectionSupport.noArgs();
                Method gapGetter = ReflectionSupport.method(4567485850371685080L, key);
                int gap;
                try {
                    gap = (Integer) gapGetter.invoke(null, gapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                vertical.addGap(JBUI.scale(gap));
                Object[] rowArgs = ReflectionSupport.args(asset, rowKeyHigh, (char) rowKeyMiddle, layout, horizontal,
                        vertical, false, (short) rowKeyLow);
                Method rowFactory = ReflectionSupport.method(4567973185956627949L, key);
                Object row;
                try {
                    row = rowFactory.invoke(renderer, rowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionSupport.args(row);
                Method check = ReflectionSupport.method(4548547112546469212L, key);
                Object checked;
                try {
                    checked = check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                JRadioButton radioButton = (JRadioButton) checked;
                radioButtons.add(radioButton);
                if (index == 0) {
                    radioButton.setSelected(true);
                    Object[] selectArgs = ReflectionSupport.args(asset);
                    Method select = ReflectionSupport.method(4347568402756042253L, key);
                    try {
                        select.invoke(selected, selectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                radioButton.addActionListener(event -> {
                    try {
                        long actionKey = 120932526611848L;
                        Object[] chooseArgs = ReflectionSupport.args(asset);
                        Method choose = ReflectionSupport.method(6648057686575291930L, actionKey);
                        try {
                            choose.invoke(selected, chooseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Object[] trailingGapArgs = ReflectionSupport.noArgs();
                Method trailingGapGetter = ReflectionSupport.method(4567485850371685080L, key);
                int trailingGap;
                try {
                    trailingGap = (Integer) trailingGapGetter.invoke(null, trailingGapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                vertical.addGap(JBUI.scale(trailingGap));
                index++;
            }
            JComponent[] components = new JComponent[3];
            Object[] selectionCheckArgs = ReflectionSupport.args(selected);
            Method selectionCheck = ReflectionSupport.method(4548547112546469212L, key);
            try {
                selectionCheck.invoke(null, selectionCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] confirmArgs = ReflectionSupport.args(confirmKey,
                    (Supplier<LicensedAsset>) () -> selected.get());
            Method confirmFactory = ReflectionSupport.method(4567340129707401852L, key);
            JButton confirmButton;
            try {
                confirmButton = (JButton) confirmFactory.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[0] = confirmButton;
            Object[] secondButtonArgs = ReflectionSupport.args(secondButtonKey);
            Method secondButtonFactory = ReflectionSupport.method(4568040635265149771L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[1] = secondButton;
            Object[] linkArgs = ReflectionSupport.args(linkKey);
            Method linkFactory = ReflectionSupport.method(4567530490081198646L, key);
            JComponent link;
            try {
                link = (JComponent) linkFactory.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            components[2] = link;
            Object[] buttonsArgs = ReflectionSupport.args(buttonsKey, components);
            Method buttonsFactory = ReflectionSupport.method(4555581227303040339L, key);
            JComponent footer;
            try {
                footer = (JComponent) buttonsFactory.invoke(null, buttonsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scrollArgs = ReflectionSupport.args(scrollKeyHigh, (char) scrollKeyMiddle, panel,
                    (short) scrollKeyLow);
            Method scrollFactory = ReflectionSupport.method(4567782389851617153L, key);
            Object scrollPane;
            try {
                scrollPane = scrollFactory.invoke(null, scrollArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] containerArgs = ReflectionSupport.args(containerKeyHigh, (char) containerKeyMiddle, scrollPane,
                    footer, (short) containerKeyLow);
            Method containerFactory = ReflectionSupport.method(4567403107819647506L, key);
            Object container;
            try {
                container = containerFactory.invoke(this, containerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionSupport.args(contentKeyHigh, (char) contentKeyMiddle, container,
                    (short) contentKeyLow, footer);
            Method contentFactory = ReflectionSupport.method(4567729049205206746L, key);
            try {
                return (JComponent) contentFactory.invoke(null, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent createScrollContainer(int keyHigh, char keyMiddle, @NotNull JScrollPane pane,
            @NotNull JComponent footer, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x3f373cb57e37L;
            long separatorKey = key ^ 0x44e8e5a829dL;
            long scrollingBorderKey = key ^ 0x2f0468d5104L;
            long contentBorderKey = key ^ 0x4beb96600c8aL;
            int contentBorderKeyHigh = (int) (contentBorderKey >>> 32);
            int contentBorderKeyMiddle = (int) (contentBorderKey << 32 >>> 48);
            int contentBorderKeyLow = (int) (contentBorderKey << 48 >>> 48);
            long viewBorderKey = key ^ 0x3648324146a8L;
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelFactory = ReflectionSupport.method(-3616949450411643997L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
            Object[] topSeparatorArgs = ReflectionSupport.args(separatorKey, verticalScrollBar.isVisible());
            Method topSeparatorFactory = ReflectionSupport.method(-3723200732043730955L, key);
            JSeparator topSeparator;
            try {
                topSeparator = (JSeparator) topSeparatorFactory.invoke(null, topSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bottomSeparatorArgs = ReflectionSupport.args(separatorKey, verticalScrollBar.isVisible());
            Method bottomSeparatorFactory = ReflectionSupport.method(-3723200732043730955L, key);
            JSeparator bottomSeparator;
            try {
                bottomSeparator = (JSeparator) bottomSeparatorFactory.invoke(null, bottomSeparatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int separatorHeight = JBUI.scale(1);
            Object[] outerGapArgs = ReflectionSupport.noArgs();
            Method outerGapGetter = ReflectionSupport.method(-3618025514864967384L, key);
            int outerGap;
            try {
                outerGap = (Integer) outerGapGetter.invoke(null, outerGapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] innerGapArgs = ReflectionSupport.noArgs();
            Method innerGapGetter = ReflectionSupport.method(-3627130651709405165L, key);
            int innerGap;
            try {
                innerGap = (Integer) innerGapGetter.invoke(null, innerGapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder scrolledViewBorder = JBUI.Borders.emptyTop(outerGap - innerGap);
            Border border;
            if (verticalScrollBar.isVisible()) {
                Object[] borderArgs = ReflectionSupport.args(scrollingBorderKey);
                Method borderFactory = ReflectionSupport.method(-3723000395940125678L, key);
                try {
                    border = (Border) borderFactory.invoke(this, borderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] borderArgs = ReflectionSupport.args(contentBorderKeyHigh, (char) contentBorderKeyMiddle,
                        (short) contentBorderKeyLow);
                Method borderFactory = ReflectionSupport.method(-3626976141629981525L, key);
                try {
                    border = (Border) borderFactory.invoke(this, borderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            setBorder(border);
            JBEmptyBorder viewBorder = verticalScrollBar.isVisible() ? scrolledViewBorder : null;
            Object[] viewBorderArgs = ReflectionSupport.args(viewBorderKey, pane, viewBorder);
            Method viewBorderSetter = ReflectionSupport.method(-3722817627116053880L, key);
            try {
                viewBorderSetter.invoke(null, viewBorderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBEmptyBorder paneBorder;
            if (verticalScrollBar.isVisible()) {
                Object[] insetArgs = ReflectionSupport.noArgs();
                Method insetGetter = ReflectionSupport.method(-3722969099416076051L, key);
                int inset;
                try {
                    inset = (Integer) insetGetter.invoke(null, insetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                paneBorder = JBUI.Borders.empty(0, inset);
            } else {
                paneBorder = null;
            }
            pane.setBorder(paneBorder);
            JBEmptyBorder footerBorder;
            if (verticalScrollBar.isVisible()) {
                Object[] insetArgs = ReflectionSupport.noArgs();
                Method insetGetter = ReflectionSupport.method(-3722969099416076051L, key);
                int inset;
                try {
                    inset = (Integer) insetGetter.invoke(null, insetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                footerBorder = JBUI.Borders.empty(0, inset);
            } else {
                footerBorder = null;
            }
            footer.setBorder(footerBorder);
            verticalScrollBar.addComponentListener(
                    new ParsedNotification(this, topSeparator, bottomSeparator, pane, scrolledViewBorder, footer));
            horizontal.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
            vertical.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight).addComponent(pane)
                    .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void applyScrollBorder(long key, @NotNull JScrollPane pane, @Nullable Border border) {
        Component view = pane.getViewport().getView();
        if (!(view instanceof JComponent)) {
            return;
        }
        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator createSeparator(long key, boolean visible) {
        JSeparator separator = new JSeparator(0);
        separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
        separator.setVisible(visible);
        separator.setOpaque(true);
        return separator;
    }

    @NotNull
    private static JComponent createContentPanel(int keyHigh, char keyMiddle, @NotNull JComponent top, short keyLow,
            @NotNull JComponent bottom) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = key ^ 0x2ae251d8a374L;
            Object[] panelArgs = ReflectionSupport.args(panelKey);
            Method panelFactory = ReflectionSupport.method(1192634172532242144L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            horizontal.addComponent(top).addComponent(bottom);
            vertical.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(bottom, -1, -1, -2);
            // A scroll pane takes the free height itself; anything else is pushed up by a trailing gap.
            if (!(top instanceof JScrollPane)) {
                vertical.addGap(0, 0, 32767);
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JButton createButton(long key, @NotNull Supplier supplier) {
        try {
            long textKey = key ^ 0x6566218c4baaL;
            long buttonKey = key ^ 0x56dd3f96d4d2L;
            long setupKey = key ^ 0x349b908b942eL;
            Object[] textArgs = ReflectionSupport.args(textKey,
                    decrypt(-1521198420 + -(char) -2286, -1521329490 - -(char) -380, (int) key), new Object[0]);
            Method textLookup = ReflectionSupport.method(8631721190470783396L, key);
            Object text;
            try {
                text = textLookup.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionSupport.args(text, buttonKey, (Runnable) () -> {
                try {
                    long actionKey = 31959028264319L;
                    long callKey = actionKey ^ 0x5de59fab1d37L;
                    int callKeyHigh = (int) (callKey >>> 32);
                    int callKeyMiddle = (int) (callKey << 32 >>> 48);
                    int callKeyLow = (int) (callKey << 48 >>> 48);
                    RemoteSession2 session = (RemoteSession2) ReflectionSupport.field(-1159754316124013607L,
                            actionKey).get(this);
                    Object[] assetArgs = ReflectionSupport.noArgs();
                    Method assetGetter = ReflectionSupport.method(-1369339388691968151L, actionKey);
                    Object asset;
                    try {
                        asset = assetGetter.invoke(supplier, assetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] callArgs = ReflectionSupport.args(callKeyHigh, (char) callKeyMiddle, (LicensedAsset) asset,
                            (short) callKeyLow);
                    Method action = ReflectionSupport.method(-1261204722419083183L, actionKey);
                    try {
                        action.invoke(session, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method buttonFactory = ReflectionSupport.method(8479827504941236980L, key);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setupArgs = ReflectionSupport.args(button, setupKey);
            Method setup = ReflectionSupport.method(8381627655867885791L, key);
            try {
                setup.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return button;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private JComponent createActionLink(long key) {
        try {
            long textKey = key ^ 0x5bdac1f7af9aL;
            long linkKey = key ^ 0x3d9cfd752531L;
            Object[] textArgs = ReflectionSupport.args(textKey,
                    decrypt(1160231640 + (char) -13103, 1160231640 + (char) -3577, (int) key), new Object[0]);
            Method textLookup = ReflectionSupport.method(-7783849578670656108L, key);
            Object text;
            try {
                text = textLookup.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionSupport.args(text, linkKey, (ActionListener) event -> {
                try {
                    long actionKey = 93518383039083L;
                    long callKey = actionKey ^ 0x3d3904918622L;
                    RemoteSession2 session = (RemoteSession2) ReflectionSupport.field(4680349990767629517L,
                            actionKey).get(this);
                    Object[] callArgs = ReflectionSupport.args(callKey);
                    Method action = ReflectionSupport.method(4679109386447263102L, actionKey);
                    try {
                        action.invoke(session, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method linkFactory = ReflectionSupport.method(-8052853084790929050L, key);
            ActionLink link;
            try {
                link = (ActionLink) linkFactory.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return link;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Finishes decoding an entry of the string table and caches the result.
    private static String decrypt(int id, int seed, int key) {
        int index = (id ^ key ^ 0x1531) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 123; break;
                case 1: offset = 177; break;
                case 2: offset = 111; break;
                case 3: offset = 16; break;
                case 4: offset = 184; break;
                case 5: offset = 222; break;
                case 6: offset = 218; break;
                case 7: offset = 100; break;
                case 8: offset = 58; break;
                case 9: offset = 120; break;
                case 10: offset = 76; break;
                case 11: offset = 232; break;
                case 12: offset = 216; break;
                case 13: offset = 215; break;
                case 14: offset = 196; break;
                case 15: offset = 221; break;
                case 16: offset = 160; break;
                case 17: offset = 162; break;
                case 18: offset = 205; break;
                case 19: offset = 22; break;
                case 20: offset = 107; break;
                case 21: offset = 52; break;
                case 22: offset = 143; break;
                case 23: offset = 165; break;
                case 24: offset = 90; break;
                case 25: offset = 51; break;
                case 26: offset = 95; break;
                case 27: offset = 130; break;
                case 28: offset = 138; break;
                case 29: offset = 145; break;
                case 30: offset = 10; break;
                case 31: offset = 127; break;
                case 32: offset = 202; break;
                case 33: offset = 242; break;
                case 34: offset = 113; break;
                case 35: offset = 149; break;
                case 36: offset = 227; break;
                case 37: offset = 46; break;
                case 38: offset = 248; break;
                case 39: offset = 237; break;
                case 40: offset = 86; break;
                case 41: offset = 179; break;
                case 42: offset = 154; break;
                case 43: offset = 97; break;
                case 44: offset = 83; break;
                case 45: offset = 252; break;
                case 46: offset = 199; break;
                case 47: offset = 42; break;
                case 48: offset = 209; break;
                case 49: offset = 217; break;
                case 50: offset = 9; break;
                case 51: offset = 243; break;
                case 52: offset = 67; break;
                case 53: offset = 57; break;
                case 54: offset = 166; break;
                case 55: offset = 159; break;
                case 56: offset = 112; break;
                case 57: offset = 206; break;
                case 58: offset = 118; break;
                case 59: offset = 224; break;
                case 60: offset = 61; break;
                case 61: offset = 29; break;
                case 62: offset = 169; break;
                case 63: offset = 20; break;
                case 64: offset = 38; break;
                case 65: offset = 63; break;
                case 66: offset = 25; break;
                case 67: offset = 28; break;
                case 68: offset = 180; break;
                case 69: offset = 251; break;
                case 70: offset = 146; break;
                case 71: offset = 19; break;
                case 72: offset = 204; break;
                case 73: offset = 246; break;
                case 74: offset = 82; break;
                case 75: offset = 81; break;
                case 76: offset = 172; break;
                case 77: offset = 2; break;
                case 78: offset = 124; break;
                case 79: offset = 125; break;
                case 80: offset = 182; break;
                case 81: offset = 200; break;
                case 82: offset = 122; break;
                case 83: offset = 155; break;
                case 84: offset = 214; break;
                case 85: offset = 129; break;
                case 86: offset = 43; break;
                case 87: offset = 126; break;
                case 88: offset = 88; break;
                case 89: offset = 235; break;
                case 90: offset = 15; break;
                case 91: offset = 3; break;
                case 92: offset = 35; break;
                case 93: offset = 219; break;
                case 94: offset = 36; break;
                case 95: offset = 41; break;
                case 96: offset = 37; break;
                case 97: offset = 18; break;
                case 98: offset = 121; break;
                case 99: offset = 26; break;
                case 100: offset = 247; break;
                case 101: offset = 80; break;
                case 102: offset = 161; break;
                case 103: offset = 136; break;
                case 104: offset = 87; break;
                case 105: offset = 151; break;
                case 106: offset = 194; break;
                case 107: offset = 70; break;
                case 108: offset = 175; break;
                case 109: offset = 185; break;
                case 110: offset = 212; break;
                case 111: offset = 203; break;
                case 112: offset = 116; break;
                case 113: offset = 226; break;
                case 114: offset = 62; break;
                case 115: offset = 33; break;
                case 116: offset = 79; break;
                case 117: offset = 32; break;
                case 118: offset = 14; break;
                case 119: offset = 78; break;
                case 120: offset = 187; break;
                case 121: offset = 103; break;
                case 122: offset = 56; break;
                case 123: offset = 167; break;
                case 124: offset = 23; break;
                case 125: offset = 163; break;
                case 126: offset = 211; break;
                case 127: offset = 27; break;
                case 128: offset = 72; break;
                case 129: offset = 137; break;
                case 130: offset = 117; break;
                case 131: offset = 104; break;
                case 132: offset = 60; break;
                case 133: offset = 7; break;
                case 134: offset = 98; break;
                case 135: offset = 53; break;
                case 136: offset = 240; break;
                case 137: offset = 229; break;
                case 138: offset = 39; break;
                case 139: offset = 181; break;
                case 140: offset = 47; break;
                case 141: offset = 178; break;
                case 142: offset = 65; break;
                case 143: offset = 74; break;
                case 144: offset = 89; break;
                case 145: offset = 173; break;
                case 146: offset = 4; break;
                case 147: offset = 31; break;
                case 148: offset = 59; break;
                case 149: offset = 210; break;
                case 150: offset = 77; break;
                case 151: offset = 45; break;
                case 152: offset = 110; break;
                case 153: offset = 55; break;
                case 154: offset = 68; break;
                case 155: offset = 249; break;
                case 156: offset = 48; break;
                case 157: offset = 147; break;
                case 158: offset = 171; break;
                case 159: offset = 255; break;
                case 160: offset = 213; break;
                case 161: offset = 128; break;
                case 162: offset = 54; break;
                case 163: offset = 168; break;
                case 164: offset = 198; break;
                case 165: offset = 30; break;
                case 166: offset = 207; break;
                case 167: offset = 101; break;
                case 168: offset = 208; break;
                case 169: offset = 174; break;
                case 170: offset = 170; break;
                case 171: offset = 5; break;
                case 172: offset = 108; break;
                case 173: offset = 91; break;
                case 174: offset = 244; break;
                case 175: offset = 193; break;
                case 176: offset = 238; break;
                case 177: offset = 96; break;
                case 178: offset = 250; break;
                case 179: offset = 190; break;
                case 180: offset = 152; break;
                case 181: offset = 12; break;
                case 182: offset = 223; break;
                case 183: offset = 157; break;
                case 184: offset = 69; break;
                case 185: offset = 189; break;
                case 186: offset = 11; break;
                case 187: offset = 13; break;
                case 188: offset = 40; break;
                case 189: offset = 141; break;
                case 190: offset = 131; break;
                case 191: offset = 228; break;
                case 192: offset = 94; break;
                case 193: offset = 148; break;
                case 194: offset = 254; break;
                case 195: offset = 115; break;
                case 196: offset = 164; break;
                case 197: offset = 188; break;
                case 198: offset = 93; break;
                case 199: offset = 241; break;
                case 200: offset = 6; break;
                case 201: offset = 135; break;
                case 202: offset = 186; break;
                case 203: offset = 176; break;
                case 204: offset = 132; break;
                case 205: offset = 109; break;
                case 206: offset = 156; break;
                case 207: offset = 245; break;
                case 208: offset = 225; break;
                case 209: offset = 233; break;
                case 210: offset = 197; break;
                case 211: offset = 85; break;
                case 212: offset = 0; break;
                case 213: offset = 17; break;
                case 214: offset = 99; break;
                case 215: offset = 50; break;
                case 216: offset = 158; break;
                case 217: offset = 144; break;
                case 218: offset = 192; break;
                case 219: offset = 73; break;
                case 220: offset = 201; break;
                case 221: offset = 183; break;
                case 222: offset = 44; break;
                case 223: offset = 134; break;
                case 224: offset = 231; break;
                case 225: offset = 106; break;
                case 226: offset = 236; break;
                case 227: offset = 84; break;
                case 228: offset = 153; break;
                case 229: offset = 71; break;
                case 230: offset = 191; break;
                case 231: offset = 230; break;
                case 232: offset = 234; break;
                case 233: offset = 133; break;
                case 234: offset = 8; break;
                case 235: offset = 139; break;
                case 236: offset = 119; break;
                case 237: offset = 150; break;
                case 238: offset = 34; break;
                case 239: offset = 239; break;
                case 240: offset = 49; break;
                case 241: offset = 92; break;
                case 242: offset = 66; break;
                case 243: offset = 64; break;
                case 244: offset = 21; break;
                case 245: offset = 140; break;
                case 246: offset = 253; break;
                case 247: offset = 24; break;
                case 248: offset = 114; break;
                case 249: offset = 195; break;
                case 250: offset = 75; break;
                case 251: offset = 105; break;
                case 252: offset = 102; break;
                case 253: offset = 142; break;
                case 254: offset = 1; break;
                default: offset = 220; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
