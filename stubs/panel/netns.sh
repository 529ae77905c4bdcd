#!/usr/bin/env bash
# Makes the network namespace of the Wi-Fi module stand-in (stubs/panel/WifiModule.java), the
# project's own test host: a veth pair, 10.47.0.1 on this side, 10.47.0.2 inside "panelns".
# Needs root; does nothing when the namespace is there already.
set -e
ip netns list | grep -qw panelns && exit 0
ip netns add panelns
ip link add veth-app type veth peer name veth-panel
ip link set veth-panel netns panelns
ip addr add 10.47.0.1/24 dev veth-app
ip link set veth-app up
ip netns exec panelns ip addr add 10.47.0.2/24 dev veth-panel
ip netns exec panelns ip link set veth-panel up
ip netns exec panelns ip link set lo up
