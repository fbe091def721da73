package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.remote.ServiceHandle;
import com.intellij.ide.consent2.DialogCallback;
import com.intellij.ide.remote.session.DialogState;
import com.intellij.ide.remote.session.ParticipantInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members of other classes are resolved by numeric key through ReflectionBridge and invoked reflectively.
class ActionPanel extends BannerNotificationPanel<DialogState> {

  @NotNull
  private final DialogCallback handler;

  @NotNull
  private final ServiceHandle model;

  ActionPanel(long seed, @NotNull DialogState context, @NotNull DialogCallback handler) {
    super(requireArguments(context, handler), seed ^ 0x7e8adad071e1L);
    long serviceKey = seed ^ 0x251ada1457L;
    int serviceHigh = (int) (serviceKey >>> 32);
    int serviceMid = (int) (serviceKey << 32 >>> 48);
    int serviceLow = (int) (serviceKey << 48 >>> 48);
    long handleKey = seed ^ 0x56d674e5322bL;
    try {
      this.handler = handler;
      Object[] serviceArgs = ReflectionBridge.args(serviceHigh, (char) serviceMid, (short) serviceLow);
      Method getService = ReflectionBridge.method(-6368909021801155856L, seed);
      Object service;
      try {
        service = getService.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handleArgs = ReflectionBridge.args(handleKey);
      Method getHandle = ReflectionBridge.method(-6382604052702238017L, seed);
      ServiceHandle serviceHandle;
      try {
        serviceHandle = (ServiceHandle) getHandle.invoke(service, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      model = serviceHandle;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Checks the constructor arguments before the superclass is initialized.
  private static DialogState requireArguments(DialogState context, DialogCallback handler) {
    if (context == null) {
      throwFormatted(0);
    }
    if (handler == null) {
      throwFormatted(1);
    }
    return context;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long seed) {
    try {
      long panelKey = seed ^ 0x3d43bca29652L;
      long listenerKey = seed ^ 0x63da32143685L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method createPanel = ReflectionBridge.method(2714265227204789190L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        DialogState participantState = (DialogState) ReflectionBridge.field(2713959319419515287L, seed).get(this);
        Object[] participantArgs = ReflectionBridge.args(ReflectionBridge.field(2692776078222129982L, seed).get(null),
            (Consumer<ParticipantInfo>) participant -> {
              try {
                long lambdaSeed = 98066507213852L;
                Object[] layoutArgs = ReflectionBridge.args(lambdaSeed ^ 0x63dae1f0d5b9L, panel);
                Method layout = ReflectionBridge.method(-5772831491289192508L, lambdaSeed);
                try {
                  layout.invoke(this, layoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, listenerKey);
        Method subscribeParticipant = ReflectionBridge.method(2690366645022122514L, seed);
        try {
          subscribeParticipant.invoke(participantState, participantArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DialogState targetState = (DialogState) ReflectionBridge.field(2713959319419515287L, seed).get(this);
        Object[] targetArgs = ReflectionBridge.args(ReflectionBridge.field(2687374716958539585L, seed).get(null),
            (Consumer<RemoteTarget>) target -> {
              try {
                long lambdaSeed = 98567776981665L;
                Object[] layoutArgs = ReflectionBridge.args(lambdaSeed ^ 0x634f9bf62b04L, panel);
                Method layout = ReflectionBridge.method(5863626024121670009L, lambdaSeed);
                try {
                  layout.invoke(this, layoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, listenerKey);
        Method subscribeTarget = ReflectionBridge.method(2690366645022122514L, seed);
        try {
          subscribeTarget.invoke(targetState, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DialogState buttonsState = (DialogState) ReflectionBridge.field(2713959319419515287L, seed).get(this);
        Object[] buttonsArgs = ReflectionBridge.args(ReflectionBridge.field(2654705986018669452L, seed).get(null),
            (Consumer<Boolean>) showButtons -> {
              try {
                long lambdaSeed = 36397767182870L;
                Object[] layoutArgs = ReflectionBridge.args(lambdaSeed ^ 0x1bf08158b3b3L, panel);
                Method layout = ReflectionBridge.method(-3897671472521641522L, lambdaSeed);
                try {
                  layout.invoke(this, layoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, listenerKey);
        Method subscribeButtons = ReflectionBridge.method(2690366645022122514L, seed);
        try {
          subscribeButtons.invoke(buttonsState, buttonsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed > 0L && panel == null) {
          Object[] checkArgs = ReflectionBridge.args(2);
          Method check = ReflectionBridge.method(2651957929528890493L, seed);
          try {
            check.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void layoutPanel(long seed, @NotNull JPanel panel) {
    try {
      long stateKey = seed ^ 0x6b9076faa08cL;
      long agreementKey = seed ^ 0x566833b9de99L;
      long descriptionKey = seed ^ 0x9e02be653cdL;
      long targetKey = seed ^ 0x60157495ec84L;
      int targetHigh = (int) (targetKey >>> 32);
      int targetMid = (int) (targetKey << 32 >>> 48);
      int targetLow = (int) (targetKey << 48 >>> 48);
      long fontKey = seed ^ 0x34044b49c424L;
      long firstStepKey = seed ^ 0x3745baec293eL;
      long secondStepKey = seed ^ 0x1ca8df72e618L;
      long componentKey = seed ^ 0x505bd468421fL;
      int componentHigh = (int) (componentKey >>> 32);
      int componentMid = (int) (componentKey << 32 >>> 48);
      int componentLow = (int) (componentKey << 48 >>> 48);
      long cancelTextKey = seed ^ 0x2346f08071c5L;
      int cancelTextHigh = (int) (cancelTextKey >>> 32);
      int cancelTextMid = (int) (cancelTextKey << 32 >>> 48);
      int cancelTextLow = (int) (cancelTextKey << 48 >>> 48);
      long buttonKey = seed ^ 0x44b38f347042L;
      long okTextKey = seed ^ 0x35cc1b07bb33L;
      int okTextHigh = (int) (okTextKey >>> 32);
      int okTextMid = (int) (okTextKey << 32 >>> 48);
      int okTextLow = (int) (okTextKey << 48 >>> 48);
      String flag = FlowGuard.token();

      Object participantValue = panel;
      if (flag == null) {
        if (participantValue == null) {
          Object[] checkArgs = ReflectionBridge.args(3);
          Method check = ReflectionBridge.method(8816306802813815529L, seed);
          try {
            check.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        DialogState participantState = (DialogState) ReflectionBridge.field(8880428188561714947L, seed).get(this);
        Object[] participantArgs = ReflectionBridge.args(ReflectionBridge.field(8920184383983527338L, seed).get(null),
            stateKey);
        Method getParticipant = ReflectionBridge.method(8917639670088173164L, seed);
        try {
          participantValue = getParticipant.invoke(participantState, participantArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ParticipantInfo participant = (ParticipantInfo) participantValue;

      DialogState targetState = (DialogState) ReflectionBridge.field(8880428188561714947L, seed).get(this);
      Object[] targetArgs = ReflectionBridge.args(ReflectionBridge.field(8925867199439544789L, seed).get(null),
          stateKey);
      Method getTarget = ReflectionBridge.method(8917639670088173164L, seed);
      Object targetValue;
      try {
        targetValue = getTarget.invoke(targetState, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteTarget target = (RemoteTarget) targetValue;

      DialogState buttonsState = (DialogState) ReflectionBridge.field(8880428188561714947L, seed).get(this);
      Object[] buttonsArgs = ReflectionBridge.args(ReflectionBridge.field(8809917161770626328L, seed).get(null),
          stateKey);
      Method getShowButtons = ReflectionBridge.method(8917639670088173164L, seed);
      Object buttonsValue;
      try {
        buttonsValue = getShowButtons.invoke(buttonsState, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean showButtons = (Boolean) buttonsValue;

      Object[] agreementArgs = ReflectionBridge.args(agreementKey);
      Method getAgreement = ReflectionBridge.method(8923090773273415767L, seed);
      Object agreementValue;
      try {
        agreementValue = getAgreement.invoke(participant, agreementArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AgreementInfo agreement = (AgreementInfo) agreementValue;

      if (flag == null) {
        if (agreement == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup layoutHorizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup layoutVertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(layoutHorizontal);
      layout.setVerticalGroup(layoutVertical);

      DescriptionBuilder description = new DescriptionBuilder(
          (DialogCallback) ReflectionBridge.field(8815803893158323448L, seed).get(this), descriptionKey);

      Object[] describeArgs = ReflectionBridge.args(targetHigh, (char) targetMid, target, (short) targetLow);
      Method describe = ReflectionBridge.method(8838081870826317193L, seed);
      Object described;
      try {
        described = describe.invoke(description, describeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = ReflectionBridge.args(fontKey, JBFont.regular().biggerOn(7.0F));
      Method withFont = ReflectionBridge.method(8815900316076840582L, seed);
      Object styled;
      try {
        styled = withFont.invoke(described, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStepArgs = ReflectionBridge.args(firstStepKey);
      Method firstStep = ReflectionBridge.method(8815978508213220125L, seed);
      Object firstResult;
      try {
        firstResult = firstStep.invoke(styled, firstStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStepArgs = ReflectionBridge.args(secondStepKey);
      Method secondStep = ReflectionBridge.method(8816075245499158867L, seed);
      Object secondResult;
      try {
        secondResult = secondStep.invoke(firstResult, secondStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(componentHigh, agreement, (char) componentMid, true,
          (short) componentLow);
      Method buildComponent = ReflectionBridge.method(8837452637766860019L, seed);
      JComponent descriptionComponent;
      try {
        descriptionComponent = (JComponent) buildComponent.invoke(secondResult, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      layoutHorizontal.addComponent(descriptionComponent);

      layoutVertical.addComponent(descriptionComponent)
        .addGap(JBUI.scale(18));

      if (flag != null) {
        return;
      }

      if (showButtons) {
        Object cancelTexts = ReflectionBridge.field(8817749700976373066L, seed).get(this);
        Object[] cancelTextArgs = ReflectionBridge.args(target, cancelTextHigh, (char) cancelTextMid,
            (short) cancelTextLow);
        Method getCancelText = ReflectionBridge.method(8666968034997117191L, seed);
        Object cancelText;
        try {
          cancelText = getCancelText.invoke(cancelTexts, cancelTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] cancelButtonArgs = ReflectionBridge.args(cancelText, buttonKey);
        Method createCancelButton = ReflectionBridge.method(8834033078624632405L, seed);
        JButton cancelButton;
        try {
          cancelButton = (JButton) createCancelButton.invoke(this, cancelButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cancelButton.addActionListener(event -> {
          try {
            long lambdaSeed = 2534764027776L;
            long rejectKey = lambdaSeed ^ 0x2f77cf9cea16L;
            DialogState rejectState = (DialogState) ReflectionBridge.field(-7126763035720365786L, lambdaSeed)
                .get(this);
            Object[] rejectArgs = ReflectionBridge.args(rejectKey);
            Method reject = ReflectionBridge.method(-7170252774292019412L, lambdaSeed);
            try {
              reject.invoke(rejectState, rejectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });

        Object okTexts = ReflectionBridge.field(8817749700976373066L, seed).get(this);
        Object[] okTextArgs = ReflectionBridge.args(okTextHigh, (char) okTextMid, target, (short) okTextLow);
        Method getOkText = ReflectionBridge.method(8667142831858732098L, seed);
        Object okText;
        try {
          okText = getOkText.invoke(okTexts, okTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] okButtonArgs = ReflectionBridge.args(okText, buttonKey);
        Method createOkButton = ReflectionBridge.method(8834033078624632405L, seed);
        JButton okButton;
        try {
          okButton = (JButton) createOkButton.invoke(this, okButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        okButton.addActionListener(event -> {
          try {
            long lambdaSeed = 127235238065041L;
            Object[] confirmArgs = ReflectionBridge.args(target, lambdaSeed ^ 0x35ddac89fca7L);
            Method confirm = ReflectionBridge.method(-1121658211040032437L, lambdaSeed);
            try {
              confirm.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });

        layoutHorizontal.addGroup(layout.createSequentialGroup()
          .addComponent(cancelButton)
          .addGap(JBUI.scale(16))
          .addComponent(okButton));

        layoutVertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cancelButton)
          .addComponent(okButton));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the argument or state check failure for the given mode.
  private static void throwFormatted(int mode) {
      long index0 = 135244896599674L;
      String flag = FlowGuard.token();
      String format;
      switch (mode) {
          case 2:
              format = decodeString3(671340540 + (char) -19741, 671471610 - (char) -3586, (int) index0);
              break;
          default:
              format = decodeString3(671340540 + (char) -19744, -671471610 - -(char) -6931, (int) index0);
              break;
      }
      int length;
      if (flag != null) {
          length = mode;
      } else {
          length = switch ( mode )
          {
              case 2 -> 2;
              default -> 3;
          };
      }
      Object[] args = new Object[ length ];
      if (flag == null) {
          switch ( mode )
          {
              case 1:
                  args[ 0 ] = decodeString3(671340540 + (char) -19747, -671340540 + -(char) -14000, (int) index0);
                  break;
              case 2:
                  args[ 0 ] = decodeString3(671340540 + (char) -19748, 671340540 + (char) -13537, (int) index0);
                  break;
              case 3:
                  args[ 0 ] = decodeString3(671340540 + (char) -19745, -671471610 - -(char) -7460, (int) index0);
                  break;
              default:
                  args[ 0 ] = decodeString3(671340540 + (char) -19742, 671340540 + (char) -2749, (int) index0);
                  break;
          }
      }
      if (mode != 2) {
          args[ 1 ] = decodeString3(671340540 + (char) -19746, 671340540 + (char) -19906, (int) index0);
      }
      if (mode == 2 || flag != null) {
          args[ 1 ] = decodeString3(671340540 + (char) -19751, -671340540 + -(char) -3559, (int) index0);
      }
      if (mode != 2 && mode != 3) {
          args[ 2 ] = decodeString3(671340540 + (char) -19752, -671471610 - -(char) -5986, (int) index0);
      }
      if (mode == 3 || flag != null) {
          args[ 2 ] = decodeString3(671340540 + (char) -19749, 671340540 + (char) -1606, (int) index0);
      }
      String message = String.format(format, args);
      RuntimeException error;
      switch ( mode )
      {
          case 2:
              error = new IllegalStateException(message);
              break;
          default:
              error = new IllegalArgumentException(message);
              break;
      }
      throw error;
  }

  private void confirmDialog(@Nullable RemoteTarget target, long seed) {
    try {
      long recipientKey = seed ^ 0x171f9bfad61fL;
      long yesTextKey = seed ^ 0x30dddd6805e3L;
      int yesTextHigh = (int) (yesTextKey >>> 32);
      int yesTextMid = (int) (yesTextKey << 32 >>> 48);
      int yesTextLow = (int) (yesTextKey << 48 >>> 48);
      long noTextKey = seed ^ 0x2b33a7a9f29dL;
      long titleKey = seed ^ 0x16beb1993b72L;
      long messageKey = seed ^ 0x1a403c686098L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long fallbackYesKey = seed ^ 0x4943f607cda0L;
      int fallbackYesHigh = (int) (fallbackYesKey >>> 32);
      int fallbackYesMid = (int) (fallbackYesKey << 32 >>> 48);
      int fallbackYesLow = (int) (fallbackYesKey << 48 >>> 48);
      long fallbackNoKey = seed ^ 0x5d216b7c3232L;
      long resumeKey = seed ^ 0x70612c05c7c3L;
      String flag = FlowGuard.token();

      DialogState state = (DialogState) ReflectionBridge.field(985974875935365520L, seed).get(this);
      Object[] recipientArgs = ReflectionBridge.args(ReflectionBridge.field(986156428667206606L, seed).get(null),
          recipientKey);
      Method getRecipient = ReflectionBridge.method(960021568372207871L, seed);
      Object recipientValue;
      try {
        recipientValue = getRecipient.invoke(state, recipientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String recipient = (String) recipientValue;

      Object yesTexts = ReflectionBridge.field(922547626132413401L, seed).get(this);
      Object[] yesTextArgs = ReflectionBridge.args(yesTextHigh, (char) yesTextMid, target, (short) yesTextLow);
      Method getYesText = ReflectionBridge.method(921644684860760177L, seed);
      String yesText;
      try {
        yesText = (String) getYesText.invoke(yesTexts, yesTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object noTexts = ReflectionBridge.field(922547626132413401L, seed).get(this);
      Object[] noTextArgs = ReflectionBridge.args(noTextKey, target);
      Method getNoText = ReflectionBridge.method(921567060003777006L, seed);
      String noText;
      try {
        noText = (String) getNoText.invoke(noTexts, noTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titles = ReflectionBridge.field(922547626132413401L, seed).get(this);
      Object[] titleArgs = ReflectionBridge.args(target, titleKey);
      Method getTitle = ReflectionBridge.method(1068870771860766303L, seed);
      String title;
      try {
        title = (String) getTitle.invoke(titles, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object messages = ReflectionBridge.field(922547626132413401L, seed).get(this);
      Object[] messageArgs = ReflectionBridge.args(messageHigh, (char) messageMid, (short) messageLow, target,
          recipient);
      Method getMessage = ReflectionBridge.method(1068806068311810954L, seed);
      String message;
      try {
        message = (String) getMessage.invoke(messages, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);

      String yesButtonText = yesText;
      if (flag == null && yesButtonText == null) {
        Object fallbackYesTexts = ReflectionBridge.field(922547626132413401L, seed).get(this);
        Object[] fallbackYesArgs = ReflectionBridge.args(fallbackYesHigh, (char) fallbackYesMid, target,
            (short) fallbackYesLow);
        Method getFallbackYes = ReflectionBridge.method(1068651582364793553L, seed);
        try {
          yesButtonText = (String) getFallbackYes.invoke(fallbackYesTexts, fallbackYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      dialog = dialog.yesText(yesButtonText);

      String noButtonText = noText;
      if (flag == null && noButtonText == null) {
        Object[] fallbackNoArgs = ReflectionBridge.args(fallbackNoKey,
            decodeString3(-274460580 + -(char) -27445, -274591650 - -(char) -386, (int) seed), new Object[0]);
        Method getFallbackNo = ReflectionBridge.method(1031941105606289468L, seed);
        try {
          noButtonText = (String) getFallbackNo.invoke(null, fallbackNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        dialog = dialog.noText(noButtonText);

        if (seed >= 0L && dialog.ask(this)) {
          DialogState resumeState = (DialogState) ReflectionBridge.field(985974875935365520L, seed).get(this);
          Object[] resumeArgs = ReflectionBridge.args(resumeKey);
          Method resume = ReflectionBridge.method(921787297758201009L, seed);
          try {
            resume.invoke(resumeState, resumeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
      return exception;
  }

  private static final String[] encodedStrings3;
  private static final String[] decodedStrings3;

  private static String decodeString3(int argSeed, int secondaryKey, int scrollKey) {
      int index = 0x74a7;

      index ^= scrollKey;
      index ^= argSeed;
      index &= 0xFFFF;

      if (decodedStrings3[index] == null) {
          String encoded = encodedStrings3[index];
          char[] chars = encoded.toCharArray();

          int base;
          switch (chars[0] & 0xff) {
              case 0:
                  base = 150;
                  break;
              case 1:
                  base = 171;
                  break;
              case 2:
                  base = 123;
                  break;
              case 3:
                  base = 66;
                  break;
              case 4:
                  base = 39;
                  break;
              case 5:
                  base = 175;
                  break;
              case 6:
                  base = 197;
                  break;
              case 7:
                  base = 134;
                  break;
              case 8:
                  base = 170;
                  break;
              case 9:
                  base = 239;
                  break;
              case 10:
                  base = 33;
                  break;
              case 11:
                  base = 92;
                  break;
              case 12:
                  base = 95;
                  break;
              case 13:
                  base = 96;
                  break;
              case 14:
                  base = 224;
                  break;
              case 15:
                  base = 208;
                  break;
              case 16:
                  base = 143;
                  break;
              case 17:
                  base = 167;
                  break;
              case 18:
                  base = 108;
                  break;
              case 19:
                  base = 67;
                  break;
              case 20:
                  base = 234;
                  break;
              case 21:
                  base = 65;
                  break;
              case 22:
                  base = 69;
                  break;
              case 23:
                  base = 0;
                  break;
              case 24:
                  base = 237;
                  break;
              case 25:
                  base = 10;
                  break;
              case 26:
                  base = 199;
                  break;
              case 27:
                  base = 254;
                  break;
              case 28:
                  base = 78;
                  break;
              case 29:
                  base = 231;
                  break;
              case 30:
                  base = 88;
                  break;
              case 31:
                  base = 172;
                  break;
              case 32:
                  base = 193;
                  break;
              case 33:
                  base = 89;
                  break;
              case 34:
                  base = 226;
                  break;
              case 35:
                  base = 80;
                  break;
              case 36:
                  base = 189;
                  break;
              case 37:
                  base = 11;
                  break;
              case 38:
                  base = 194;
                  break;
              case 39:
                  base = 165;
                  break;
              case 40:
                  base = 243;
                  break;
              case 41:
                  base = 20;
                  break;
              case 42:
                  base = 73;
                  break;
              case 43:
                  base = 13;
                  break;
              case 44:
                  base = 137;
                  break;
              case 45:
                  base = 232;
                  break;
              case 46:
                  base = 48;
                  break;
              case 47:
                  base = 12;
                  break;
              case 48:
                  base = 127;
                  break;
              case 49:
                  base = 98;
                  break;
              case 50:
                  base = 153;
                  break;
              case 51:
                  base = 100;
                  break;
              case 52:
                  base = 32;
                  break;
              case 53:
                  base = 3;
                  break;
              case 54:
                  base = 142;
                  break;
              case 55:
                  base = 120;
                  break;
              case 56:
                  base = 173;
                  break;
              case 57:
                  base = 122;
                  break;
              case 58:
                  base = 238;
                  break;
              case 59:
                  base = 103;
                  break;
              case 60:
                  base = 63;
                  break;
              case 61:
                  base = 55;
                  break;
              case 62:
                  base = 2;
                  break;
              case 63:
                  base = 242;
                  break;
              case 64:
                  base = 83;
                  break;
              case 65:
                  base = 109;
                  break;
              case 66:
                  base = 64;
                  break;
              case 67:
                  base = 255;
                  break;
              case 68:
                  base = 161;
                  break;
              case 69:
                  base = 19;
                  break;
              case 70:
                  base = 183;
                  break;
              case 71:
                  base = 230;
                  break;
              case 72:
                  base = 8;
                  break;
              case 73:
                  base = 125;
                  break;
              case 74:
                  base = 149;
                  break;
              case 75:
                  base = 200;
                  break;
              case 76:
                  base = 130;
                  break;
              case 77:
                  base = 72;
                  break;
              case 78:
                  base = 25;
                  break;
              case 79:
                  base = 101;
                  break;
              case 80:
                  base = 38;
                  break;
              case 81:
                  base = 157;
                  break;
              case 82:
                  base = 240;
                  break;
              case 83:
                  base = 218;
                  break;
              case 84:
                  base = 22;
                  break;
              case 85:
                  base = 61;
                  break;
              case 86:
                  base = 236;
                  break;
              case 87:
                  base = 151;
                  break;
              case 88:
                  base = 5;
                  break;
              case 89:
                  base = 121;
                  break;
              case 90:
                  base = 1;
                  break;
              case 91:
                  base = 247;
                  break;
              case 92:
                  base = 21;
                  break;
              case 93:
                  base = 81;
                  break;
              case 94:
                  base = 71;
                  break;
              case 95:
                  base = 209;
                  break;
              case 96:
                  base = 244;
                  break;
              case 97:
                  base = 117;
                  break;
              case 98:
                  base = 217;
                  break;
              case 99:
                  base = 86;
                  break;
              case 100:
                  base = 28;
                  break;
              case 101:
                  base = 229;
                  break;
              case 102:
                  base = 91;
                  break;
              case 103:
                  base = 107;
                  break;
              case 104:
                  base = 37;
                  break;
              case 105:
                  base = 166;
                  break;
              case 106:
                  base = 174;
                  break;
              case 107:
                  base = 7;
                  break;
              case 108:
                  base = 196;
                  break;
              case 109:
                  base = 190;
                  break;
              case 110:
                  base = 227;
                  break;
              case 111:
                  base = 176;
                  break;
              case 112:
                  base = 34;
                  break;
              case 113:
                  base = 116;
                  break;
              case 114:
                  base = 35;
                  break;
              case 115:
                  base = 43;
                  break;
              case 116:
                  base = 17;
                  break;
              case 117:
                  base = 184;
                  break;
              case 118:
                  base = 206;
                  break;
              case 119:
                  base = 24;
                  break;
              case 120:
                  base = 113;
                  break;
              case 121:
                  base = 77;
                  break;
              case 122:
                  base = 138;
                  break;
              case 123:
                  base = 110;
                  break;
              case 124:
                  base = 233;
                  break;
              case 125:
                  base = 126;
                  break;
              case 126:
                  base = 60;
                  break;
              case 127:
                  base = 219;
                  break;
              case 128:
                  base = 228;
                  break;
              case 129:
                  base = 163;
                  break;
              case 130:
                  base = 222;
                  break;
              case 131:
                  base = 106;
                  break;
              case 132:
                  base = 141;
                  break;
              case 133:
                  base = 145;
                  break;
              case 134:
                  base = 56;
                  break;
              case 135:
                  base = 50;
                  break;
              case 136:
                  base = 253;
                  break;
              case 137:
                  base = 158;
                  break;
              case 138:
                  base = 168;
                  break;
              case 139:
                  base = 90;
                  break;
              case 140:
                  base = 152;
                  break;
              case 141:
                  base = 51;
                  break;
              case 142:
                  base = 155;
                  break;
              case 143:
                  base = 252;
                  break;
              case 144:
                  base = 250;
                  break;
              case 145:
                  base = 181;
                  break;
              case 146:
                  base = 156;
                  break;
              case 147:
                  base = 27;
                  break;
              case 148:
                  base = 31;
                  break;
              case 149:
                  base = 16;
                  break;
              case 150:
                  base = 105;
                  break;
              case 151:
                  base = 112;
                  break;
              case 152:
                  base = 245;
                  break;
              case 153:
                  base = 36;
                  break;
              case 154:
                  base = 45;
                  break;
              case 155:
                  base = 29;
                  break;
              case 156:
                  base = 213;
                  break;
              case 157:
                  base = 210;
                  break;
              case 158:
                  base = 135;
                  break;
              case 159:
                  base = 119;
                  break;
              case 160:
                  base = 148;
                  break;
              case 161:
                  base = 169;
                  break;
              case 162:
                  base = 104;
                  break;
              case 163:
                  base = 97;
                  break;
              case 164:
                  base = 159;
                  break;
              case 165:
                  base = 185;
                  break;
              case 166:
                  base = 76;
                  break;
              case 167:
                  base = 85;
                  break;
              case 168:
                  base = 221;
                  break;
              case 169:
                  base = 204;
                  break;
              case 170:
                  base = 223;
                  break;
              case 171:
                  base = 23;
                  break;
              case 172:
                  base = 58;
                  break;
              case 173:
                  base = 207;
                  break;
              case 174:
                  base = 220;
                  break;
              case 175:
                  base = 26;
                  break;
              case 176:
                  base = 178;
                  break;
              case 177:
                  base = 144;
                  break;
              case 178:
                  base = 136;
                  break;
              case 179:
                  base = 180;
                  break;
              case 180:
                  base = 84;
                  break;
              case 181:
                  base = 251;
                  break;
              case 182:
                  base = 4;
                  break;
              case 183:
                  base = 211;
                  break;
              case 184:
                  base = 162;
                  break;
              case 185:
                  base = 115;
                  break;
              case 186:
                  base = 129;
                  break;
              case 187:
                  base = 124;
                  break;
              case 188:
                  base = 42;
                  break;
              case 189:
                  base = 216;
                  break;
              case 190:
                  base = 177;
                  break;
              case 191:
                  base = 146;
                  break;
              case 192:
                  base = 118;
                  break;
              case 193:
                  base = 128;
                  break;
              case 194:
                  base = 93;
                  break;
              case 195:
                  base = 191;
                  break;
              case 196:
                  base = 52;
                  break;
              case 197:
                  base = 70;
                  break;
              case 198:
                  base = 6;
                  break;
              case 199:
                  base = 74;
                  break;
              case 200:
                  base = 212;
                  break;
              case 201:
                  base = 102;
                  break;
              case 202:
                  base = 40;
                  break;
              case 203:
                  base = 195;
                  break;
              case 204:
                  base = 57;
                  break;
              case 205:
                  base = 205;
                  break;
              case 206:
                  base = 46;
                  break;
              case 207:
                  base = 41;
                  break;
              case 208:
                  base = 246;
                  break;
              case 209:
                  base = 132;
                  break;
              case 210:
                  base = 225;
                  break;
              case 211:
                  base = 187;
                  break;
              case 212:
                  base = 160;
                  break;
              case 213:
                  base = 47;
                  break;
              case 214:
                  base = 139;
                  break;
              case 215:
                  base = 202;
                  break;
              case 216:
                  base = 154;
                  break;
              case 217:
                  base = 131;
                  break;
              case 218:
                  base = 186;
                  break;
              case 219:
                  base = 68;
                  break;
              case 220:
                  base = 198;
                  break;
              case 221:
                  base = 241;
                  break;
              case 222:
                  base = 203;
                  break;
              case 223:
                  base = 44;
                  break;
              case 224:
                  base = 235;
                  break;
              case 225:
                  base = 14;
                  break;
              case 226:
                  base = 179;
                  break;
              case 227:
                  base = 201;
                  break;
              case 228:
                  base = 99;
                  break;
              case 229:
                  base = 59;
                  break;
              case 230:
                  base = 75;
                  break;
              case 231:
                  base = 79;
                  break;
              case 232:
                  base = 9;
                  break;
              case 233:
                  base = 15;
                  break;
              case 234:
                  base = 248;
                  break;
              case 235:
                  base = 53;
                  break;
              case 236:
                  base = 54;
                  break;
              case 237:
                  base = 249;
                  break;
              case 238:
                  base = 94;
                  break;
              case 239:
                  base = 133;
                  break;
              case 240:
                  base = 49;
                  break;
              case 241:
                  base = 215;
                  break;
              case 242:
                  base = 82;
                  break;
              case 243:
                  base = 147;
                  break;
              case 244:
                  base = 182;
                  break;
              case 245:
                  base = 111;
                  break;
              case 246:
                  base = 214;
                  break;
              case 247:
                  base = 164;
                  break;
              case 248:
                  base = 18;
                  break;
              case 249:
                  base = 114;
                  break;
              case 250:
                  base = 192;
                  break;
              case 251:
                  base = 140;
                  break;
              case 252:
                  base = 62;
                  break;
              case 253:
                  base = 87;
                  break;
              case 254:
                  base = 188;
                  break;
              default:
                  base = 30;
                  break;
          }
          // Two rolling byte keys, one for even and one for odd positions
          int k1 = ((secondaryKey ^ scrollKey) & 0xff) - base;
          if (k1 < 0) k1 += 256;
          int k2 = (((secondaryKey ^ scrollKey) & 0xFFFF) >>> 8) - base;
          if (k2 < 0) k2 += 256;

          for (int i = 0; i < chars.length; i++) {
              chars[i] = (char) (chars[i] ^ ((i % 2 == 0) ? k1 : k2));
              if (i % 2 == 0) {
                  k1 = ((k1 << 5) | (k1 >>> 3)) ^ chars[i];
                  k1 &= 0xff;
              } else {
                  k2 = ((k2 << 5) | (k2 >>> 3)) ^ chars[i];
                  k2 &= 0xff;
              }
          }

          decodedStrings3[index] = new String(chars).intern();
      }
      return decodedStrings3[index];
  }

  static {
      String[] strs = new String[11];
      int counter = 0;
      String s = "";
      int l = "".length();
      int c = '\r';
      int offset = -1;
      int key = 35;
      boolean secondBlock = false;
      // Each block holds length-prefixed chunks; every chunk is unmasked and stored in order
      while (true) {
          offset++;
          char[] array = s.substring(offset, offset + c).toCharArray();
          int k = 0;
          do {
              int mask;
              switch (k % 7) {
                  case 0:
                      mask = 4;
                      break;
                  case 1:
                      mask = 21;
                      break;
                  case 2:
                      mask = 124;
                      break;
                  case 3:
                      mask = 69;
                      break;
                  case 4:
                      mask = 123;
                      break;
                  case 5:
                      mask = 64;
                      break;
                  default:
                      mask = 109;
                      break;
              }
              array[k] = (char) (array[k] ^ (key ^ mask));
              k++;
          } while (k < array.length);
          strs[counter++] = new String(array).intern();
          offset += c;
          if (offset < l) {
              c = s.charAt(offset);
              continue;
          }
          if (secondBlock) {
              break;
          }
          secondBlock = true;
          s = "";
          l = "".length();
          c = '\u0006';
          offset = -1;
          key = 18;
      }
      encodedStrings3 = strs;
      decodedStrings3 = new String[11];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

}
