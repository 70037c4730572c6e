/*
 * Registers a command tree under wandsandroses that switches the two telekinesis options at
 * runtime. Each leaf parses a boolean argument, stores it through WandsServerConfig (which also
 * saves the spec) and sends a feedback line to the source, so a new toggle would be another
 * literal node with a matching setter.
 */
package calvifen.wandsandroses.command;

import calvifen.wandsandroses.config.WandsServerConfig;

import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class WandsCommands {
    private WandsCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // The requires predicate sits on the root literal, so its level-2 check covers both
        // telekinesis branches before any executes lambda runs.
        event.getDispatcher().register(Commands.m_82127_("wandsandroses")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("telekinesis")
                        .then(Commands.m_82127_("blocks")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            WandsServerConfig.setBlocksEnabled(enabled);
                                            // The feedback is built inside a supplier and echoes
                                            // the stored value, for example "Wands and Roses block
                                            // telekinesis: false" after passing false.
                                            context.getSource().m_288197_(() -> Component.m_237113_("Wands and Roses block telekinesis: " + enabled), true);
                                            // Returning 1 reports one successful execution to the
                                            // dispatcher.
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("self")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            WandsServerConfig.setSelfEnabled(enabled);
                                            context.getSource().m_288197_(() -> Component.m_237113_("Wands and Roses self telekinesis: " + enabled), true);
                                            return 1;
                                        })))));
    }
}
