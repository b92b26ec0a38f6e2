/*
 * Reads, flips and restores the toggle and radio states kept on Eclipse commands, looked up either
 * directly or by id through a command service. The overloads chain downward: an id is resolved to
 * a command, the command to its state, and that state is then written. A missing command or state
 * at any step makes the call do nothing. The restore methods attach a state to the command when it
 * has none and set it from a persisted string map, falling back to a given default.
 */
package com.raldaro.toad.ui.util.e4;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.jface.commands.ToggleState;

public class E4HandlerUtil
{
   private E4HandlerUtil()
   {
   }
   
   public static final String RADIO_STATE = "org.eclipse.ui.commands.radioState";
   public static final String TOGGLE_STATE = "org.eclipse.ui.commands.toggleState";
   
   /**
    * Unlike the service-based overload, this casts the state value directly and gives false only
    * when no toggle state is registered.
    */
   public static boolean getToggleState(Command command)
   {
      State state = command.getState("org.eclipse.ui.commands.toggleState");
      return state == null ? false : (Boolean)state.getValue();
   }
   
   public static void switchToggleState(ECommandService commandService, String commandId)
   {
      Objects.requireNonNull(commandService);
      Objects.requireNonNull(commandId);      
      Optional<Command> command = Optional.ofNullable(commandService.getCommand(commandId));
      command.ifPresent(E4HandlerUtil::switchToggleState);
   }
   
   public static boolean getToggleState(ECommandService commandService, String commandId)
   {   
      Objects.requireNonNull(commandService);
      Objects.requireNonNull(commandId);      
      Optional<Command> command = Optional.ofNullable(commandService.getCommand(commandId));               

      // A missing command, a missing state or a non-Boolean value all give false.
      return command.map(c -> c.getState(TOGGLE_STATE))
                    .map(s -> s.getValue() instanceof Boolean ? (Boolean) s.getValue() : Boolean.FALSE)
                    .orElse(Boolean.FALSE);
   }
   
   public static void switchToggleState(Command command)
   {
      Objects.requireNonNull(command);      
      Optional<State> state = Optional.ofNullable(command.getState(TOGGLE_STATE));
      state.ifPresent(E4HandlerUtil::switchToggleState);
   }
   
   public static void switchToggleState(State state)
   {
      Objects.requireNonNull(state);      
      // The value is read through its string form, so a null value counts as false and becomes
      // true, a Boolean or the string "true" in any case flips, and any other value, such as 1,
      // becomes true.
      state.setValue(!Boolean.parseBoolean(Optional.ofNullable(state.getValue()).orElse("false").toString()));
   }
   
   public static void updateRadioState(ECommandService commandService, String commandId, Object radioState)
   {      
      Objects.requireNonNull(commandService);
      Objects.requireNonNull(commandId);      
      Optional<Command> command = Optional.ofNullable(commandService.getCommand(commandId));
      command.ifPresent(c -> updateRadioState(c, radioState));
   }
   
   public static void updateRadioState(Command command, Object radioState)
   {
      Objects.requireNonNull(command);      
      Optional<State> state = Optional.ofNullable(command.getState(RADIO_STATE));
      state.ifPresent(s -> updateRadioState(s, radioState));
   }
   
   public static void updateRadioState(State state, Object radioState)
   {
      Objects.requireNonNull(state);      
      state.setValue(radioState);
   }
   
   public static State restoreCommandRadioState(ECommandService commandService, String commandId, Map<String, String> persistedState, String stateId, String initialValue)
   {
      Command command = commandService.getCommand(commandId);
      if (command == null)
      {
         // For an unknown command a fresh State attached to nothing is returned, so callers get a
         // non-null state either way.
         return new State();
      }      
      
      State state = Optional.ofNullable(command.getState(RADIO_STATE)).orElseGet(() -> {
         State s = new State();
         command.addState(RADIO_STATE, s);
         return s;
      });      
      // A persisted entry under stateId wins over initialValue.
      state.setValue(Optional.ofNullable(persistedState.get(stateId)).orElseGet(() -> initialValue));      
      return state;
   }
   
   public static State restoreCommandToggleState(ECommandService commandService, String commandId, Map<String, String> persistedState, String stateKey, Boolean defaultStateValue)
   {
      return restoreCommandToggleState(commandService, commandId, persistedState, stateKey, ToggleState::new, defaultStateValue);
   }
   
   public static State restoreCommandToggleState(ECommandService commandService, String commandId, Map<String, String> persistedState, String stateKey, Supplier<? extends State> newStateProvider, Boolean defaultStateValue)
   {
      Command command = commandService.getCommand(commandId);
      if (command != null)
      {
         State state = Optional.ofNullable(command.getState(TOGGLE_STATE)).orElseGet(newStateProvider);
         command.addState(TOGGLE_STATE, state);
         // Only a persisted string equal to "true", ignoring case, gives true, so a stored "yes"
         // becomes false; with no entry the default is used.
         state.setValue(Boolean.valueOf(Optional.ofNullable(persistedState.get(stateKey)).orElseGet(defaultStateValue::toString)));
         return state;
      }
      // An unknown command yields a detached toggle state rather than null.
      return new ToggleState();
   }
}
